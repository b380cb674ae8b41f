package ikey.keypackage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ikey.keypackage.R;

/**
 * Reuses one Toast and one custom TextView so that fresh messages replace the old text instead of
 * stacking up.
 */
public class ToastUtils {

	private static Toast toast;
	private static TextView toastTextView;

	private ToastUtils() {
		throw new AssertionError();
	}

	/**
	 * @description 显示固定字符串资源,不需要强制退出
	 * @param ctx
	 *            上下文
	 * @param resourceIdMsg
	 *            资源id
	 */
	@SuppressLint("ShowToast")
	public static void showRes(Context ctx, int resourceIdMsg) {
		showText(ctx, ctx.getResources().getText(resourceIdMsg));
	}

	@SuppressLint("ShowToast")
	public static void showResDuration(Context ctx, int resourceIdMsg,
			int duration) {
		showTextDuration(ctx, ctx.getResources().getText(resourceIdMsg),
				duration);
	}

	/**
	 * @description 显示固定字符串,不需要强制退出
	 * @param ctx
	 *            上下文
	 * @param msg
	 *            文字内容
	 */
	public static void showText(Context ctx, CharSequence msg) {
		showTextDuration(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void showTextDuration(Context ctx, CharSequence msg,
			int duration) {
		// Null or empty messages are ignored silently.
		if (!TextUtils.isEmpty(msg)) {
			// The Toast and its view outlive the screen that shows them, so they hold only the
			// application.
			ctx = ctx.getApplicationContext();
			if (toast == null) {
				toast = Toast.makeText(ctx,msg, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);

				// The default toast view is a LinearLayout; where a text toast has no view (Android
				// 11+ at target 30+), it gets a LinearLayout of its own.
				if (toast.getView() == null) {
					toast.setView(new LinearLayout(ctx));
				}
				LinearLayout layout = (LinearLayout) toast.getView();
				layout.setBackgroundResource(R.drawable.shape_toast_bg);
				// The system text view is removed so only the styled TextView is shown.
				layout.removeAllViews();
				toastTextView = new TextView(ctx);
				toastTextView.setGravity(Gravity.CENTER);
				toastTextView.setTextColor(Color.WHITE);
				toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				layout.addView(toastTextView, 0);
			}else {
				// This branch only runs if the Toast exists but the text view was lost; it uses a
				// fixed 200x100 dp size.
				if (null == toastTextView) {
					LinearLayout layout = (LinearLayout) toast.getView();
					layout.removeAllViews();

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							DensityUtils.dp2px(ctx,200), DensityUtils.dp2px(ctx, 100));

					toastTextView = new TextView(ctx);
					toastTextView.setGravity(Gravity.CENTER);
					toastTextView.setTextColor(Color.WHITE);
					toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

					layout.addView(toastTextView, 0, params);
				} else {
					// Re-reads child 0, which is the view added above, so the field stays in sync
					// with the layout.
					toastTextView = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
				}
			}

			toastTextView.setText(msg);
			toast.setDuration(duration);
			toast.show();
		}

	}

	/**
	 * @description 显示需要格式化的字符串资源,不需要强制退出
	 * @param ctx
	 * @param resourceIdMsg
	 *            资源id
	 * @param params
	 *            参数列表，对应 {n$}
	 */
	public static void showFormattedRes(Context ctx, int resourceIdMsg,
			Object... params) {
		showText(ctx,
				String.format(ctx.getResources().getString(resourceIdMsg),
						params));
	}

	/**
	 * @description 显示需要格式化的字符串,不需要强制退出
	 * @param ctx
	 * @param msg
	 *            文字内容
	 * @param params
	 *            参数列表，对应 {n$}
	 */
	public static void showFormatted(Context ctx, String msg, Object... params) {
		// Positional parameters follow String.format syntax, for example %1$s.
		showText(ctx, String.format(msg, params));
	}

	/**
	 * @description 显示需要格式化的字符串资源,强制退出
	 * @param ctx
	 * @param resourceIdMsg
	 *            资源id
	 * @param duration
	 *            时间
	 * @param params
	 *            参数列表，对应 {n$}
	 */
	public static void showFormattedResDuration(Context ctx,
			int resourceIdMsg, int duration, Object... params) {
		showTextDuration(
				ctx,
				String.format(ctx.getResources().getString(resourceIdMsg),
						params), duration);
	}

	/**
	 * @description 显示需要格式化的字符串,强制退出
	 * @param ctx
	 * @param msg
	 *            文字内容
	 * @param duration
	 * @param params
	 *            参数列表，对应 {n$}
	 */
	public static void showFormattedDuration(Context ctx, String msg,
			int duration, Object... params) {
		showTextDuration(ctx, String.format(msg, params), duration);
	}

}
