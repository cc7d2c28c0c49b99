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
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("oldSoFile", oldSoFile);
            jSONObject.put("newSoFile", newSoFile);
            jSONObject.put("oldSoMd5", oldSoMd5);
            jSONObject.put("newSoMd5", newSoMd5);
            FileUtils.writeText(new File(infoFilePath), jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void load() {
        String readText = FileUtils.readText(new File(infoFilePath));
        if (!TextUtils.isEmpty(readText)) {
            try {
                JSONObject jSONObject = new JSONObject(readText);
                oldSoFile = jSONObject.optString("oldSoFile");
                newSoFile = jSONObject.optString("newSoFile");
                oldSoMd5 = jSONObject.optString("oldSoMd5");
                newSoMd5 = jSONObject.optString("newSoMd5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
