/*
 * Lists, in a scrolling dialog, the apps of an AdGroup that are not installed yet; tapping a row
 * opens that app's store page. onCreate reads the group and dismisses the fragment when no listed
 * app is missing. onCreateDialog then skips installed apps again, so the rows match that check.
 * Each shown app gets a separator line, an optional icon loaded by GroupIconTask and HTML text,
 * and a fixed close button ends the dialog.
 */
package app.ad.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ad.AdUtils;
import app.ad.model.AdGroup;
import app.ad.model.AppItem;

import java.io.InputStream;
import java.net.URL;

public class AdGroupDialog extends DialogFragment {

	private static String argKey = "ad";

	private AdGroup group;
	private Context context;

	public static AdGroupDialog newInstance(AdGroup group) {
		AdGroupDialog fragment = new AdGroupDialog();
		Bundle args = new Bundle();
		args.putSerializable(argKey, group);
		fragment.setArguments(args);
		return fragment;
	}

	public void openStore(String pname) {
		try {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pname));
			startActivity(browseIntent);
		} catch (android.content.ActivityNotFoundException anfe) {
			Intent browseIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ pname));
			startActivity(browseIntent);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The group is read here because the installed check below needs it before any dialog is
		// built; onAttach has already set context by this point.
		this.group = (AdGroup) getArguments().getSerializable(argKey);
		setCancelable(false);
		// Nothing to offer when every listed app is already installed
		boolean isInstalled = true;
		// If the item list is empty the loop never runs, isInstalled stays true and the fragment
		// is dismissed.
		for (int i = 0; i < group.getItems().size(); i++) {
			AppItem app = group.getItems().get(i);
			if (!AdUtils.isAppInstalled(app.getPackageName(), context)) {
				isInstalled = false;
				break;
			}
		}
		if (isInstalled)
			dismiss();
	}

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.group = (AdGroup) getArguments().getSerializable(argKey);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(group.getTitle());

		int pad = AdUtils.dpToPx(5);

		LinearLayout main = new LinearLayout(context);
		main.setBackgroundColor(Color.WHITE);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setGravity(Gravity.CENTER);
		// Padding is applied to the left and bottom only; the message and rows add their own
		// insets.
		main.setPadding(pad, 0, 0, pad);

		// The message block is shown only for a non-empty message.
		if (group.getMessage() != null && group.getMessage().length() > 0) {
			LinearLayout.LayoutParams textInfoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(context);
			textView.setText(Html.fromHtml(group.getMessage()));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setLayoutParams(textInfoParams);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setPadding(pad, pad, pad, pad);
			textView.setTypeface(Typeface.create("sans-serif",
					Typeface.NORMAL));
			main.addView(textView);
		}

		for (int i = 0; i < group.getItems().size(); i++) {
			final AppItem app = group.getItems().get(i);
			// Installed apps get no row, the same rule onCreate applies.
			if (AdUtils.isAppInstalled(app.getPackageName(), context))
				continue;

			// A 1dp light gray line with 2dp margins goes before every shown row, including the
			// first, so it also divides the message from the list.
			View separator = new View(context);
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, AdUtils.dpToPx(1));
			separatorParams.topMargin = separatorParams.bottomMargin = AdUtils
					.dpToPx(2);
			separator.setLayoutParams(separatorParams);
			separator.setBackgroundColor(Color.LTGRAY);
			main.addView(separator);

			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.HORIZONTAL);
			item.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The row itself takes taps and focus so that its background shows the pressed color.
			item.setClickable(true);
			item.setFocusable(true);
			item.setPadding(0, 0, pad, 0);

			// StateListDrawable uses the first state set that matches, so the pressed entry must
			// come before the empty set, which matches every state and draws nothing.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(0xFF7ECCE8));
			states.addState(new int[] {}, null);
			// setBackground exists from API 16 on, and older versions use setBackgroundDrawable;
			// the method's SuppressLint covers the newer call.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				item.setBackgroundDrawable(states);
			} else {
				item.setBackground(states);
			}

			if (app.getIconUrl() != null && app.getIconUrl().length() > 0) {
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						AdUtils.dpToPx(80), AdUtils.dpToPx(80));
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(imageParams);
				item.addView(imageView);
				new GroupIconTask(imageView, app.getIconUrl()).execute();
			}

			LinearLayout.LayoutParams textInfoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 gives the text the width left beside the 80dp icon.
			textInfoParams.weight = 1;
			TextView textView = new TextView(context);
			textView.setText(Html.fromHtml(app.getText()));
			textView.setLayoutParams(textInfoParams);
			textView.setTextColor(Color.BLACK);
			textView.setPadding(pad, 0, 0, pad);
			// Unlike the message, row text has no link handling and takes no taps, so every tap
			// reaches the row's listener.
			textView.setFocusable(false);
			textView.setClickable(false);
			textView.setTypeface(Typeface.create("sans-serif-light",
					Typeface.NORMAL));
			item.addView(textView);

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// app is final so each row's listener captures its own item.
					openStore(app.getPackageName());
				}
			});
			main.addView(item);
		}

		// The ScrollView lets a long list scroll inside the dialog.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(main);

		builder.setView(scrollView);
		// A fixed label that does not come from the group; the null listener only closes the
		// dialog.
		builder.setNegativeButton("Закрыть", null);
		return builder.create();
	}

	/**
	 * Loads one row icon in the background; on failure the view is hidden so the text fills the
	 * row.
	 */
	private class GroupIconTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		public GroupIconTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bm = null;
			// Any exception while opening or decoding leaves bm null.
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
