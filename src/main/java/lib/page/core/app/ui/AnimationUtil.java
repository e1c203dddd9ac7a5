package lib.page.core.app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {
	/**
	 * View의 크기를 가운데 축으로 변경한다.
	 * 
	 * @param startOffset
	 *            애니메이션 시작 delay
	 * @param duration
	 *            애니메이션 시간
	 * @param fillAfter
	 *            애니메이션 종료 후, 애니메이션 마지막 상태 유지 여부
	 */
	public static void scaleView(View targetView, float fromX, float fromY, float toX, float toY,
					long startOffset, long duration, boolean fillAfter) {
		// Pivots at half the measured size in pixels, so the view must already be measured, or
		// both are 0 and scaling pivots on the top-left corner. The constructor takes fromX, toX,
		// fromY, toY in that order.
		Animation scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY, targetView.getMeasuredWidth() * 0.5f,
						targetView.getMeasuredHeight() * 0.5f);
		scaleAnim.setStartOffset(startOffset);
		scaleAnim.setDuration(duration);
		scaleAnim.setFillAfter(fillAfter);
		targetView.startAnimation(scaleAnim);
	}

}
