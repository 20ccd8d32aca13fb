/*
 * Offers to install one app in a dialog that the back key and outside taps do not close. It shows
 * the app title, an optional icon, HTML text, and a positive button that opens the store page.
 * onCreate reads the AppItem from the arguments and dismisses the fragment when the package is
 * already installed. onCreateDialog builds the view in code, and AppIconTask fills the icon later
 * or hides it.
 */
package app.ad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ad.AdUtils;
import app.ad.model.AppItem;

import java.io.InputStream;
import java.net.URL;

public class AppInstallDialog extends DialogFragment {

	private static String argKey = "ad";

	/**
	 * Set in onCreate and again in onCreateDialog, both times from the arguments bundle.
	 */
	private AppItem app;
	private Context context;

	public static AppInstallDialog newInstance(AppItem app) {
		AppInstallDialog fragment = new AppInstallDialog();
		Bundle args = new Bundle();
		args.putSerializable(argKey, app);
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
		// The check below needs the item and the context, which onAttach set before onCreate ran.
		this.app = (AppItem) getArguments().getSerializable(argKey);
		setCancelable(false);
		// An app that is already installed is not offered again
		if (AdUtils.isAppInstalled(app.getPackageName(), context))
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Re-read from the arguments, so the dialog uses the bundle's copy.
		app = (AppItem) getArguments().getSerializable(argKey);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(app.getTitle());

		int pad = AdUtils.dpToPx(5);

		LinearLayout main = new LinearLayout(context);
		main.setBackgroundColor(Color.WHITE);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setGravity(Gravity.CENTER);
		main.setPadding(pad, pad, pad, pad);

		// The 100dp icon view is added only when a non-empty icon URL exists.
		if (app.getIconUrl() != null && app.getIconUrl().length() > 0) {
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					AdUtils.dpToPx(100), AdUtils.dpToPx(100));
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(imageParams);
			imageView.setPadding(0, pad, pad, 0);
			main.addView(imageView);
			new AppIconTask(imageView, app.getIconUrl()).execute();
		}

		LinearLayout.LayoutParams textInfoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setText(Html.fromHtml(app.getText()));
		// Lets links in the HTML text be tapped.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLayoutParams(textInfoParams);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, pad, pad, 0);
		textView.setTypeface(Typeface.create("sans-serif-light",
				Typeface.NORMAL));
		main.addView(textView);

		builder.setView(main);

		builder.setPositiveButton(app.getPositiveButton(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Read at click time, so the current app field supplies the package.
						String appPackageName = app.getPackageName();
						try {
							Intent browseIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ appPackageName));
							startActivity(browseIntent);
						} catch (android.content.ActivityNotFoundException anfe) {
							Intent browseIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ appPackageName));
							startActivity(browseIntent);
						}
					}
				});
		// A null listener means the negative button only closes the dialog.
		builder.setNegativeButton(app.getNegativeButton(), null);
		return builder.create();
	}

	/**
	 * Same background load as the other dialogs: decode on a worker thread, then set the bitmap or
	 * hide the view on the main thread.
	 */
	private class AppIconTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		public AppIconTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bm = null;
			// The stream is closed by try-with-resources; any exception yields a null bitmap.
			try (InputStream stream = new URL(url).openStream()) {
				bm = BitmapFactory.decodeStream(stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				imageView.setImageBitmap(result);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

}
