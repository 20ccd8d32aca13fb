/*
 * Shows one ad in a dialog that the back key and outside taps do not close. It has a title, an
 * optional image fetched in the background, HTML text with tappable links, and two buttons; the
 * positive button opens the ad's URL in whatever activity handles it. newInstance puts the
 * AdDetail into the fragment arguments, and onCreateDialog reads it back from there. So the
 * fragment must be created through newInstance, and onAttach must have stored the context before
 * the dialog is built.
 */
package app.ad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import app.ad.model.AdDetail;

import java.io.InputStream;
import java.net.URL;

public class AdDetailDialog extends DialogFragment {

	/**
	 * Bundle key used both by newInstance to store the model and by onCreateDialog to read it
	 * back.
	 */
	private static String argKey = "ad";

	private AdDetail detail;
	/**
	 * Set in onAttach and used by every view and by the builder in onCreateDialog.
	 */
	private Context context;

	/**
	 * Keeping the detail in the arguments bundle rather than a field lets it survive when the
	 * fragment is destroyed and recreated.
	 */
	public static AdDetailDialog newInstance(AdDetail detail) {
		AdDetailDialog fragment = new AdDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable(argKey, detail);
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
		// Non-cancelable, so only the two buttons can close the dialog.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getArguments() is null for an instance not made by newInstance, and this cast then fails
		// with a NullPointerException.
		detail = (AdDetail) getArguments().getSerializable(argKey);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(detail.getTitle());

		// A 5dp inset converted to pixels and reused for every padding below.
		int pad = AdUtils.dpToPx(5);

		LinearLayout main = new LinearLayout(context);
		main.setBackgroundColor(Color.WHITE);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setGravity(Gravity.CENTER);
		main.setPadding(pad, pad, pad, pad);

		// The image view is added only for a non-null, non-empty URL; otherwise the layout holds
		// only the text.
		if (detail.getImageUrl() != null && detail.getImageUrl().length() > 0) {
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					AdUtils.dpToPx(100), AdUtils.dpToPx(100));
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(imageParams);
			imageView.setPadding(0, pad, pad, 0);
			main.addView(imageView);
			// The 100dp square view stays empty until the background download finishes.
			new AdImageTask(imageView, detail.getImageUrl()).execute();
		}

		LinearLayout.LayoutParams textInfoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setText(Html.fromHtml(detail.getText()));
		// LinkMovementMethod makes the links parsed by Html.fromHtml respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLayoutParams(textInfoParams);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, pad, pad, 0);
		textView.setTypeface(Typeface.create("sans-serif-light",
				Typeface.NORMAL));
		main.addView(textView);

		builder.setView(main);

		builder.setPositiveButton(detail.getPositiveButton(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// If no installed activity handles the URL, the exception is only
							// logged; the tap does nothing else.
							Intent browseIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(detail.getUrl()));
							startActivity(browseIntent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
		// A null listener means the negative button only closes the dialog.
		builder.setNegativeButton(detail.getNegativeButton(), null);
		return builder.create();
	}

	/**
	 * Downloads and decodes one bitmap off the main thread, then updates the view it was given.
	 */
	private class AdImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		public AdImageTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bm = null;
			// try-with-resources closes the stream; any failure, such as a malformed URL or an I/O
			// error, leaves bm null.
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
