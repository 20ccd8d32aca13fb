/*
 * Drives the real MainActivity against a local HttpServer whose /ad.json answer is the feed file
 * each test loads. AsyncTask work runs inline, so the ad dialog already exists when start()
 * returns. Each test then looks up the fragment tagged "ad", checks its dialog class and content,
 * and clicks through to the intent it starts. The helpers walk a dialog's view tree to read its
 * texts or find its WebView.
 */
package app.ad;

import static com.eltefen.TestSupport.idle;
import static com.eltefen.TestSupport.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ad.dialog.AdDetailDialog;
import app.ad.dialog.AdGroupDialog;
import app.ad.dialog.AppInstallDialog;
import app.ad.dialog.HtmlAdDialog;

import com.eltefen.MainActivity;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import almaz.tatar.dictionary.R;

/** Serves the ad feed stand-in of stubs/ads on the loopback address that ads_url names. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private HttpServer server;
    /**
     * Body served for /ad.json; null makes the server answer 404.
     */
    private byte[] feed;
    private MainActivity activity;

    @Before
    public void serveFeed() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/ad.json") ? feed
                    : path.equals("/icon.png") ? Files.readAllBytes(Paths.get("stubs/ads/icon.png")) : null;
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        // Background tasks run at once, so the ad is fetched while the activity starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DialogFragment adFor(String feedFile) throws Exception {
        // The feed is set before start() because the fetch runs while the activity starts.
        feed = Files.readAllBytes(Paths.get("stubs/ads", feedFile));
        activity = start().get();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad");
    }

    /**
     * Fails the test unless the fragment's dialog is on screen, then hands the dialog on for
     * button or title checks.
     */
    private static AlertDialog shown(DialogFragment fragment) {
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Runs pending main-looper work first, so the intent from the click has been started before it
     * is read.
     */
    private String startedUrl() {
        idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** The views of the given type in a dialog, in layout order. */
    private static <V extends View> List<V> views(View view, Class<V> type, List<V> into) {
        // Walks depth-first with each parent before its children, which is what gives layout
        // order.
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    private static List<String> texts(DialogFragment fragment) {
        List<String> texts = new ArrayList<>();
        for (TextView text : views(shown(fragment).getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void adShowsDetailDialogOpeningItsUrl() throws Exception {
        DialogFragment fragment = adFor("ad.json");
        assertTrue(fragment instanceof AdDetailDialog);
        AlertDialog dialog = shown(fragment);
        assertEquals("Татарча өйрән", shadowOf(dialog).getTitle().toString());
        // The positive button must lead to the feed's url field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/tatar-lessons", startedUrl());
    }

    @Test
    public void adAppShowsInstallDialogOpeningTheStore() throws Exception {
        DialogFragment fragment = adFor("ad_app.json");
        assertTrue(fragment instanceof AppInstallDialog);
        shown(fragment).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Expects a store link that carries the feed's packageName.
        assertEquals("market://details?id=example.tatar.keyboard", startedUrl());
    }

    @Test
    public void adAppArrayShowsGroupDialogWithARowPerApp() throws Exception {
        DialogFragment fragment = adFor("ad_app_array.json");
        assertTrue(fragment instanceof AdGroupDialog);
        // Collects the text of every TextView in the dialog, so each app's row text appears in
        // this list.
        List<String> texts = texts(fragment);
        assertTrue(texts.contains("Клавиатура с татарскими буквами"));
        assertTrue(texts.contains("Словарь для изучающих язык"));
    }

    @Test
    public void adHtmlShowsTheHtmlInAWebView() throws Exception {
        DialogFragment fragment = adFor("ad_html.json");
        assertTrue(fragment instanceof HtmlAdDialog);
        // The first WebView in layout order holds the ad; the data it last loaded must contain the
        // feed's HTML.
        WebView webView = views(shown(fragment).getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Новая версия словаря"));
    }

    @Test
    public void installedAppsAreNotOffered() throws Exception {
        // Marks the first app as installed in the shadow package manager before any feed is
        // fetched.
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "example.tatar.keyboard";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(keyboard);

        // Each adFor starts a fresh activity. A lone installed app shows no dialog at all, while a
        // group only drops that app's row.
        assertNull(adFor("ad_app.json"));
        List<String> texts = texts(adFor("ad_app_array.json"));
        assertFalse(texts.contains("Клавиатура с татарскими буквами"));
        assertTrue(texts.contains("Словарь для изучающих язык"));
    }

    @Test
    public void failedFetchShowsNothing() throws Exception {
        // With no feed the server answers 404, the download throws and no fragment is added.
        feed = null;
        assertNull(start().get().getSupportFragmentManager().findFragmentByTag("ad"));
    }

    @Test
    public void bannerIsAddedOnlyWhenTheNetworkIsUp() throws Exception {
        activity = start().get();
        ViewGroup ads = activity.findViewById(R.id.ads_container);
        // With a network present, the container holds exactly one child, an AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // Clearing the active network makes a newly built activity leave the container empty.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.ads_container)).getChildCount());
    }
}
