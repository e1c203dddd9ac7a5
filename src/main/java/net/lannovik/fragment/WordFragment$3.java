package net.lannovik.fragment;

import java.util.TimerTask;

/**
 * Timer threads must not touch views, so each tick refreshes the clock on the UI thread.
 */
class WordFragment$3 extends TimerTask {
    final WordFragment this$0;

    WordFragment$3(WordFragment wordfragment) {
        this.this$0 = wordfragment;
    }

    final void refreshClock() {
        this.this$0.refreshClock();
    }

    @Override
    public void run() {
        this.this$0.getActivity().runOnUiThread(this::refreshClock);
    }
}
