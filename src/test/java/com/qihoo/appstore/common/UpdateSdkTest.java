/*
 * Runs the update SDK end to end against a local HTTP server that is started once per class on the
 * port of the hycoin.update.base property. It covers checking, resumed downloads, patch merging,
 * MD5-checked installs, cloud-control service starts, app-store hand-off and APK cleanup. The SDK
 * keeps singletons across tests, so setUp clears download tasks, replaces the DiffUpdateManager
 * instance and empties FileProvider's root cache by reflection. Work finishes on background
 * threads, so tests poll with await and read a finished install from the next started activity.
 */
package com.qihoo.appstore.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.FileProvider;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.HelpActivity;
import com.calvalia.hycoin.stub.UpdateServer;
import com.qihoo.appstore.common.diff.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.DownloadObserver;
import com.qihoo.appstore.common.model.AppUpdate;
import com.qihoo.appstore.common.task.ApkCleaner;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.update.UpdateEngine;
import com.qihoo.appstore.common.update.UpdateUtils;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.qihoo.appstore.common.util.Md5Utils;
import com.qihoo.appstore.common.util.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update SDK against the update server stand-in that hycoin.update.base names. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
  static final String PKG = "com.calvalia.hycoin";
  /**
   * If the property is missing, URI.create gets null and the class fails to initialise before any
   * test runs.
   */
  static final URI BASE = URI.create(System.getProperty("hycoin.update.base"));
  static HttpServer server;
  Application app;
  File dir;

  @BeforeClass public static void startServer() throws Exception { server = UpdateServer.start(BASE.getPort()); }
  @AfterClass public static void stopServer() { server.stop(0); }

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Re-initialised each test so the SDK works with the current test's application.
    UpdateHelper.getInstance().init(app, 0);
    // each test has new app folders, the process keeps what was learnt about the last ones
    DownloadManager.getInstance().tasks.clear();
    Field diff = DiffUpdateManager.class.getDeclaredField("instance"), roots = FileProvider.class.getDeclaredField("sCache");
    diff.setAccessible(true);
    diff.set(null, new DiffUpdateManager());
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // Folder where the SDK saves downloads; installedFile and the file checks look here.
    dir = new File(app.getCacheDir(), "360Download");
  }

  /** idles the main looper until c gives something other than null or false */
  <T> T await(Callable<T> c) throws Exception {
    // At most 400 tries 25 ms apart, about 10 seconds of sleeping, before the test fails.
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T t = c.call();
      // A Boolean counts only when true, so predicates and values can be awaited alike.
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }

  Intent awaitInstall() throws Exception {
    return await(() -> shadowOf(app).getNextStartedActivity());
  }

  static byte[] get(String path) throws Exception {
    // The leading slash replaces BASE's path instead of appending to it, so every request goes to
    // the server root.
    try (InputStream in = BASE.resolve("/" + path).toURL().openStream()) { return in.readAllBytes(); }
  }

  static byte[] served(String name) throws Exception {
    return get("files/" + name);
  }

  /** this app as installed: version code and APK file */
  void installed(int versionCode, byte[] apk) throws Exception {
    // The APK is written where sourceDir will point, so the SDK reads these bytes as the installed
    // build when it merges a patch.
    File file = new File(app.getFilesDir(), "base.apk");
    Files.write(file.toPath(), apk);
    // The app's own package info is changed and reinstalled so the SDK sees the given versionCode.
    PackageInfo pi = app.getPackageManager().getPackageInfo(PKG, 0);
    pi.versionCode = versionCode;
    pi.applicationInfo.sourceDir = file.getPath();
    shadowOf(app.getPackageManager()).installPackage(pi);
  }

  byte[] installedFile(Intent install) throws Exception {
    // Only the last segment of the install URI is kept and looked up in dir, so this works only
    // for files the SDK saved there.
    return Files.readAllBytes(new File(dir, install.getData().getLastPathSegment()).toPath());
  }

  @Test public void helpButtonDownloadsAndInstallsNewVersion() throws Exception {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    help.findViewById(R.id.help_ll_update).performClick();
    Intent install = awaitInstall();
    assertEquals("发现新版本，正在下载更新", ShadowToast.getTextOfLatestToast());
    assertArrayEquals(served("com.calvalia.hycoin-2.apk"), installedFile(install));
  }

  @Test public void secondCheckInstallsFinishedDownloadAgain() throws Exception {
    // no query, so the patch libraries are not ready: the finished full-APK task is kept, not reset
    AppUpdate update = new AppUpdate();
    // The update info is fetched directly and handed to the engine, so no check request by the SDK
    // is involved.
    update.parseJson(new JSONObject(new String(get("index/upgrade?package=" + PKG + "&version=0"), "UTF-8")));
    UpdateEngine.getInstance().handleUpdateInfo(update);
    Intent install = awaitInstall();
    // Handing the same info again must install the same file rather than start a new download.
    UpdateEngine.getInstance().handleUpdateInfo(update);
    assertEquals(install.getData(), awaitInstall().getData());
  }

  @Test public void updateInfoCrossesAParcelWhole() throws Exception {
    AppUpdate update = new AppUpdate();
    update.parseJson(new JSONObject(new String(get("index/upgrade?package=" + PKG + "&version=0"), "UTF-8")));
    Parcel parcel = Parcel.obtain();
    update.writeToParcel(parcel, 0);
    // The parcel is rewound so createFromParcel reads from the start of what writeToParcel wrote.
    parcel.setDataPosition(0);
    AppUpdate read = (AppUpdate) AppUpdate.CREATOR.createFromParcel(parcel);
    assertEquals(update.getKey(), read.getKey());
    assertEquals("修复已知问题，提升稳定性", read.updateText);
    assertTrue(read.newVersion);
  }

  @Test public void downloadResumesAfterPartFileAndTellsObservers() throws Exception {
    List<String> events = new ArrayList<>();
    DownloadObserver observer = new DownloadObserver() {
      public void onProgressChanged(DownloadInfo info) { events.add("progress"); }
      public void onDownloadChanged(DownloadInfo info, boolean success) { events.add("finished " + success); }
    };
    DownloadManager.getInstance().addListener(observer);
    byte[] part = new byte[5000];
    // The planted part file has the name the SDK uses for this download.
    Arrays.fill(part, (byte) 'x'); // not the server's bytes: the join shows the download resumed after them
    dir.mkdirs();
    Files.write(new File(dir, "com.calvalia.hycoin2.apk").toPath(), part);
    UpdateHelper.getInstance().autoUpdate(PKG);
    await(() -> events.contains("finished true"));
    // The observer is removed so that later tests in the same process do not add to this list.
    DownloadManager.getInstance().listeners.remove(observer);
    assertEquals("progress", events.get(0));
    byte[] apk = served("com.calvalia.hycoin-2.apk"), file = Files.readAllBytes(new File(dir, "com.calvalia.hycoin2.apk").toPath());
    // The first 5000 bytes stay the planted ones and the rest equal the served APK from offset
    // 5000. For a 12000-byte APK that is bytes 5000 to 11999, and a fresh download would have
    // overwritten the start.
    assertArrayEquals(part, Arrays.copyOf(file, 5000));
    assertArrayEquals(Arrays.copyOfRange(apk, 5000, apk.length), Arrays.copyOfRange(file, 5000, file.length));
  }

  @Test public void installerGetsOnlyVerifiedApkThroughFileProvider() throws Exception {
    byte[] apk = served("com.calvalia.hycoin-2.apk");
    dir.mkdirs();
    DownloadInfo task = new DownloadInfo();
    task.packageName = PKG;
    task.filePath = new File(dir, "update.apk").getPath();
    Files.write(new File(task.filePath).toPath(), apk);
    task.md5 = Md5Utils.bytesToMd5(Arrays.copyOf(apk, 10)); // md5 mismatch: refused
    InstallManager.getInstance().install(app, task);
    CountDownLatch done = new CountDownLatch(1);
    // A task queued on installThread after the refused install, and then awaited, gives that work
    // time to run before the check that nothing was started.
    InstallManager.getInstance().installThread.execute(done::countDown);
    done.await();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedActivity());
    task.md5 = Md5Utils.bytesToMd5(apk);
    InstallManager.getInstance().install(app, task);
    Intent install = awaitInstall();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // The installer gets a content URI from the app's FileProvider under the update path, not the
    // file path, and it gets read permission.
    assertEquals("content://com.calvalia.hycoin.fileprovider/update/update.apk", install.getDataString());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  @Test public void patchMergesWithInstalledApkElseFullApk() throws Exception {
    byte[] v2 = served("com.calvalia.hycoin-2.apk");
    // With the genuine version 1 APK installed, the SDK takes the patch route. It merges into a
    // merged_ file whose bytes equal version 2 and leaves no full APK in dir.
    installed(1, served("com.calvalia.hycoin-1.apk"));
    UpdateHelper.getInstance().autoUpdate(PKG);
    Intent install = awaitInstall();
    assertEquals("merged_com.calvalia.hycoin2.patch2.apk", install.getData().getLastPathSegment());
    assertArrayEquals(v2, installedFile(install));
    assertFalse(new File(dir, "com.calvalia.hycoin2.apk").exists());
    // the installed APK is not the one the patch was made from: the merge fails, the full APK comes instead
    DownloadManager.getInstance().tasks.clear();
    installed(1, "another build of 1.0".getBytes());
    UpdateHelper.getInstance().autoUpdate(PKG);
    install = awaitInstall();
    assertEquals("com.calvalia.hycoin2.apk", install.getData().getLastPathSegment());
    assertArrayEquals(v2, installedFile(install));
  }

  @Test public void upToDateIsToldAndCloudControlSchedulesDaemonStartsAndRecordsPatchLibraries() throws Exception {
    // Installed as version 2, so this check must end with the up-to-date toast.
    installed(2, new byte[1]);
    UpdateHelper.getInstance().autoUpdate(PKG);
    assertEquals("当前已是最新版本", await(() -> ShadowToast.getTextOfLatestToast()));
    assertTrue(await(() -> DiffUpdateManager.getInstance().isReady()));
    // The check also starts a service carrying startType 2001.
    assertEquals(2001, shadowOf(app).getNextStartedService().getIntExtra("startType", 0));
    UpdateHelper.getInstance().autoUpdate(PKG); // the same liveCount again: still one periodic start
    await(() -> ShadowToast.shownToastCount() == 2);
    // 24 / 4 gives 6 hours of looper time, in which exactly one start with type 20031 must appear
    // even though autoUpdate ran twice.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24 / 4)); // keepLive 1, liveCount 4
    List<Intent> periodic = new ArrayList<>();
    // Drains every started service intent and keeps only the periodic ones.
    for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
      if (start.getIntExtra("startType", 0) == 20031) periodic.add(start);
    }
    assertEquals(1, periodic.size());
    assertEquals("com.qihoo.appstore.ACTION_DAEMON_CORE_SERVICE", periodic.get(0).getAction());
    UpdateHelper.getInstance().autoUpdate("com.calvalia.unknown"); // the server answers 404
    // Waiting for the third toast keeps await from returning the text of an earlier one.
    assertEquals("检查更新失败，请稍后重试", await(() -> ShadowToast.shownToastCount() == 3 ? ShadowToast.getTextOfLatestToast() : null));
  }

  @Test public void appStoreHandOffCodes() throws Exception {
    // Return codes: -4 before the signature pref is set, -1 for an empty package, -2 while no app
    // store is installed, and 0 once the store with a launcher activity is installed.
    assertEquals(-4, UpdateUtils.startAppStoreToUpdate(app, PKG, true));
    PrefUtils.putPref("pref_key_is_appstore_signature_correct", true); // as a query records for a genuine app store
    assertEquals(-1, UpdateUtils.startAppStoreToUpdate(app, "", true));
    assertEquals(-2, UpdateUtils.startAppStoreToUpdate(app, PKG, true));
    PackageInfo store = new PackageInfo();
    store.packageName = "com.qihoo.appstore";
    store.versionCode = 300000;
    shadowOf(app.getPackageManager()).installPackage(store);
    ComponentName main = new ComponentName("com.qihoo.appstore", "com.qihoo.appstore.Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    assertEquals(0, UpdateUtils.startAppStoreToUpdate(app, PKG, true));
    Intent start = shadowOf(app).getNextStartedActivity();
    assertEquals(main, start.getComponent());
    assertEquals(PKG, start.getStringExtra("pkg_name"));
    // The launch goes to the store's launcher activity and carries the package and start index 30.
    assertEquals(30, start.getIntExtra("start_activity_index", 0));
  }

  @Test public void apkCleanerDeletesDownloadedApks() throws Exception {
    dir.mkdirs();
    File apk = new File(dir, "com.calvalia.hycoin2.apk"), patch = new File(dir, "com.calvalia.hycoin2.patch2");
    Files.write(apk.toPath(), new byte[1]);
    Files.write(patch.toPath(), new byte[1]);
    ApkCleaner.getInstance().startClean();
    // The deletion is polled because it may finish after startClean returns; only the .apk file
    // must go, and the patch file stays.
    await(() -> !apk.exists());
    assertTrue(patch.exists());
  }
}
