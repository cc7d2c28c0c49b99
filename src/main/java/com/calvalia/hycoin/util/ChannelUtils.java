/*
 * Stateless app helpers. They read the distribution channel from manifest meta-data, show a
 * guarded short toast, build a one-second countdown Observable and compute request signatures as
 * MD5 hex. Each call works only from its context and arguments.
 */
package com.calvalia.hycoin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class ChannelUtils {

    /**
     * The CHANNEL meta-data of the manifest's application element, or "official" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is fetched with get and converted with String.valueOf, so a numeric
            // meta-data value such as 1001 yields "1001" instead of being lost.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package-name lookup failure is logged and falls through to the default channel.
            Logger.error("ChannelUtils", e);
        }
        return "official";
    }

    public static void showToast(Context context, String msg) {
        // A null context or an empty message is ignored without error, so callers can pass server
        // messages unchecked.
        if (context != null && !StringUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Emits seconds, seconds - 1, ... 0, one a second, then completes; observed on the given
     * scheduler, or the main thread when it is null.
     */
    public static Observable<Long> countdown(final int seconds, Scheduler observeOn) {
        // interval emits 0 at once, and take(seconds + 1) keeps ticks 0 through seconds. For
        // seconds = 3, ticks 0, 1, 2, 3 map to 3, 2, 1, 0 over about three seconds. With seconds =
        // 0 only 0 is emitted, and a negative count makes take throw IllegalArgumentException.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) {
                        return seconds - tick;
                    }
                })
                .observeOn(observeOn == null ? AndroidSchedulers.mainThread() : observeOn);
    }

    /**
     * The request signature: the lower-case hex MD5 of act followed by time.
     */
    public static String sign(String act, String time) {
        try {
            // The concatenated text is encoded as UTF-8 before hashing, so non-ASCII input hashes
            // the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest((act + time).getBytes("UTF-8"));
            // Signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so the
            // result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run;
            // any failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
