/*
 * Runs an AsyncTask whose background step downloads the ads_url text and parses it into a model,
 * then on the main thread wraps that model in a dialog fragment tagged "ad". parse stamps the JSON
 * "type" onto the model, and dialogFor switches on that stamped type, so both switches must pair
 * each model class with its own dialog or the cast in dialogFor fails. Anything thrown in the
 * background becomes a logged null result, including the IllegalArgumentException from
 * AdType.valueOf for an unknown name.
 */
package app.ad;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ad.dialog.AdDetailDialog;
import app.ad.dialog.AdGroupDialog;
import app.ad.dialog.AppInstallDialog;
import app.ad.dialog.HtmlAdDialog;
import app.ad.model.AdBase;
import app.ad.model.AdDetail;
import app.ad.model.AdGroup;
import app.ad.model.AdType;
import app.ad.model.AppItem;
import app.ad.model.HtmlAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the ad description (JSON) named by the ads_url resource off the main thread and shows
 * the dialog of its type. No answer, bad JSON or an unknown type shows nothing.
 */
public class AdManager {

	private static final String TAG = AdManager.class.getSimpleName();

	public void checkAd(Activity activity, final FragmentManager fragmentManager) {
		// The string is read on the calling thread, so the task itself never touches the activity
		// and keeps only the fragment manager for the result.
		final String url = activity.getString(R.string.ads_url);
		new AsyncTask<Void, Void, AdBase>() {
			@Override
			protected AdBase doInBackground(Void... params) {
				try {
					return parse(download(url));
				} catch (Exception e) {
					Log.w(TAG, "No ad from " + url + ": " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(AdBase ad) {
				// Showing a dialog after the state is saved would throw.
				if (ad == null || fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) return;
				dialogFor(ad).show(fragmentManager, "ad");
			}
		}.execute();
	}

	/**
	 * Connecting and each single read wait at most 10 s. An error status such as 404 makes
	 * getInputStream throw, and checkAd turns that into no ad.
	 */
	private static String download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// With a 4096-byte buffer, read blocks until at least one byte arrives or returns -1
			// at the end, so the > 0 test stops only at the end of the stream.
			for (int read; (read = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static AdBase parse(String json) throws JSONException {
		JSONObject ad = new JSONObject(json);
		AdType type = AdType.valueOf(ad.getString("type"));
		AdBase result;
		switch (type) {
			case ad:
				// getString fields are required and throw when absent, while optString fields fall
				// back to an empty string. So {"type":"ad","text":"t","url":"u"} yields an
				// AdDetail with an empty title, image URL and button labels.
				result = new AdDetail(ad.optString("title"), ad.getString("text"), ad.optString("imageUrl"),
						ad.getString("url"), ad.optString("positiveButton"), ad.optString("negativeButton"));
				break;
			case ad_app:
				result = appItem(ad);
				break;
			case ad_app_array:
				ArrayList<AppItem> items = new ArrayList<>();
				JSONArray array = ad.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					// A single bad item throws and drops the whole group, not just that app.
					items.add(appItem(array.getJSONObject(i)));
				}
				result = new AdGroup(ad.optString("title"), ad.optString("message"), items);
				break;
			default:
				// Any other name that AdType accepts lands here and needs an "html" field.
				result = new HtmlAd(ad.getString("html"), ad.optString("title"));
		}
		result.setType(type);
		return result;
	}

	private static AppItem appItem(JSONObject app) throws JSONException {
		return new AppItem(app.optString("title"), app.getString("text"), app.getString("packageName"),
				app.optString("iconUrl"), app.optString("positiveButton"), app.optString("negativeButton"));
	}

	private static DialogFragment dialogFor(AdBase ad) {
		switch (ad.getType()) {
			case ad:
				return AdDetailDialog.newInstance((AdDetail) ad);
			case ad_app:
				return AppInstallDialog.newInstance((AppItem) ad);
			case ad_app_array:
				return AdGroupDialog.newInstance((AdGroup) ad);
			default:
				return HtmlAdDialog.newInstance((HtmlAd) ad);
		}
	}
}
