/*
 * Shows an HTML ad in a WebView under the ad's title, with a fixed close button; the dialog is
 * non-cancelable, so that button is the only way to close it. The HtmlAd travels in the arguments
 * bundle and is read back in onCreateDialog.
 */
package app.ad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.ad.model.HtmlAd;

public class HtmlAdDialog extends DialogFragment {

	private static String argKey = "ad";

	private HtmlAd html;
	private Context context;

	public static HtmlAdDialog newInstance(HtmlAd html) {
		HtmlAdDialog fragment = new HtmlAdDialog();
		Bundle args = new Bundle();
		args.putSerializable(argKey, html);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		html = (HtmlAd) getArguments().getSerializable(argKey);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(html.getTitle());

		WebView webView = new WebView(context);
		// Both the default encoding and the MIME type passed to loadData state UTF-8, so markup
		// without its own charset declaration is read as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadData(html.getHtml(), "text/html; charset=utf-8", "utf-8");
		
		builder.setView(webView);
		builder.setNegativeButton("Закрыть", null);
		return builder.create();
	}
}
