/*
 * Holds the paths and MD5s of the old and new .so files and persists them as one JSON object in
 * update.qh under the app's base directory. save writes all four fields and load reads them back.
 */
package com.qihoo.appstore.common.diff;

import android.text.TextUtils;

import com.qihoo.appstore.common.util.AppDirs;
import com.qihoo.appstore.common.util.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SoPatchInfo {
    public String newSoFile;
    public String oldSoFile;
    public String oldSoMd5;
    public String newSoMd5;
    public String infoFilePath = AppDirs.getBaseDir() + "/update.qh";

    void save() {
        // A null field is left out of the JSON, because put with a null value removes the key;
        // load then reads it back as an empty string through optString.
        JSONObject json = new JSONObject();
        try {
            json.put("oldSoFile", oldSoFile);
            json.put("newSoFile", newSoFile);
            json.put("oldSoMd5", oldSoMd5);
            json.put("newSoMd5", newSoMd5);
            FileUtils.writeText(new File(infoFilePath), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void load() {
        String readText = FileUtils.readText(new File(infoFilePath));
        // A missing or empty file, or text that fails to parse, leaves all four fields as they
        // were.
        if (!TextUtils.isEmpty(readText)) {
            try {
                JSONObject json = new JSONObject(readText);
                oldSoFile = json.optString("oldSoFile");
                newSoFile = json.optString("newSoFile");
                oldSoMd5 = json.optString("oldSoMd5");
                newSoMd5 = json.optString("newSoMd5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
