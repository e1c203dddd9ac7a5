package net.lannovik.fragment;

import java.util.TimerTask;

/**
 * Timer threads must not touch views, so each tick refreshes the clock on the UI thread.
 */
class QuizFragment$1 extends TimerTask {
    final QuizFragment this$0;

    QuizFragment$1(QuizFragment quizfragment) {
        this.this$0 = quizfragment;
    }

    final void refreshClock() {
        this.this$0.refreshClock();
    }

    @Override
    public void run() {
        this.this$0.getActivity().runOnUiThread(this::refreshClock);
    }
}
