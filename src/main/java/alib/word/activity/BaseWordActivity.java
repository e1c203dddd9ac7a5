package alib.word.activity;

import android.media.MediaPlayer;

import androidx.fragment.app.FragmentManager;

import lib.core.util.ViewQuery;
import lib.page.core.app.CoreActivity;

/**
 * Word screen with a ViewQuery over its content (ready once setContentView has run), the
 * fragment manager that hosts its dialogs, and a media player for spoken words.
 */
public abstract class BaseWordActivity extends CoreActivity {

	protected ViewQuery query;
	private MediaPlayer mediaPlayer;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		query = new ViewQuery(this);
	}

	protected FragmentManager getDialogHost() {
		return getSupportFragmentManager();
	}

	/**
	 * The activity's one player, reset so that a new data source can be set.
	 */
	protected synchronized MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		return mediaPlayer;
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
