/*
 * Keeps ad placement parameters and per-tag display counters. Parameters come from a JSON list
 * cached under the app's files directory, falling back to a bundled asset. loadAdParams parses
 * that list into AdEntity objects, which findEntityByPosition and findUnitByPlatform then search.
 * When the cache is missing or stale, fetchRemoteParams reads a URL from a bundled config asset
 * and downloads in the background, and ParamCallback writes the body into the cache file for later
 * loads. Counters are ints kept in PrefsStore, and resetDailyCounters clears them when the stored
 * day changes.
 */
package com.demo.kuky.thirdadpart

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.demo.kuky.thirdadpart.entities.AdEntity
import com.demo.kuky.thirdadpart.entities.AdUnit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object AdParamUtils {

    private const val adDay = "ad_day"
    private const val adPrefix = "com.ad.preference"
    private const val adCacheDir = "ad_cache"
    private const val adParamsFile = "ad_params.json"
    private const val adDefaultFile = "ad_default.json"
    private const val adConfigFile = "ad_configs.json"
    private const val adParamUrl = "ad_param_url"

    // cached params older than one hour are fetched again
    private const val adParamInterval = 3600000L

    fun isEnabled(context: Context): Boolean {
        return false
    }

    @JvmStatic
    fun refresh(context: Context) {
        // The download runs in the background, so the cache file changes only when the response
        // arrives, after this returns.
        AdParamUtils.fetchRemoteParams(context)
    }

    /**
     * reset ad counter at a new day
     */
    @JvmStatic
    fun resetDailyCounters(context: Context, vararg tags: String) {
        // The year is stored with the day of year, so the same day in a following year resets too.
        val old = PrefsStore.loadInt(context, adDay, 0)
        // Day 45 of year Y is stored as Y*1000+45. Day of year never exceeds 366, so different
        // days give different values. The default 0 always differs on first run, so the first call
        // resets.
        val new = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
        if (new != old) {
            PrefsStore.saveInt(context, adDay, new)
            for (tag in tags) {
                // Counters are reset under the prefixed key, so callers reading them with getCount
                // must pass the same prefixed key.
                setCount(context, preferenceKey(tag), 0)
            }
        }
    }

    @JvmStatic
    fun getCount(context: Context, tag: String): Int {
        return PrefsStore.loadInt(context, tag, 0)
    }

    @JvmStatic
    fun incrementCount(context: Context, tag: String) {
        setCount(context, tag, getCount(context, tag) + 1)
    }

    @JvmStatic
    fun setCount(context: Context, tag: String, count: Int) {
        PrefsStore.saveInt(context, tag, count)
    }

    @JvmStatic
    fun preferenceKey(tag: String) = "$adPrefix.$tag"

    @JvmStatic
    fun findUnitByPlatform(adEntity: AdEntity, unitTag: String): AdUnit? {
        // If several units share a platform, the first one in list order wins. Returns null when
        // none match.
        return adEntity.units.filter { TextUtils.equals(it.platform, unitTag) }.firstOrNull()
    }

    @JvmStatic
    fun findEntityByPosition(params: List<AdEntity>, positionTag: String): AdEntity? {
        // Only the entity's position is lowercased, using the default locale, so positionTag must
        // already be lowercase to match.
        return params.filter { TextUtils.equals(it.position.toLowerCase(Locale.getDefault()), positionTag) }.firstOrNull()
    }

    @JvmStatic
    fun loadAdParams(context: Context): List<AdEntity> {
        var text: String
        val adParamFile = File(context.filesDir, "$adCacheDir${File.separator}$adParamsFile")
        // A file under 10 characters is treated as missing. This covers the empty file
        // ParamCallback creates before a failed first download.
        if (adParamFile.exists() && adParamFile.length() >= 10) {
            if (System.currentTimeMillis() - adParamFile.lastModified() > adParamInterval) {
                // The fetch is asynchronous, so this call still reads the stale file. The
                // refreshed content is seen by a later load.
                fetchRemoteParams(context)
            }
            text = adParamFile.readText()
            if (text.length < 10) {
                text = AssetReader.readAsset(context, adDefaultFile)
            }
        } else {
            text = AssetReader.readAsset(context, adDefaultFile)
            fetchRemoteParams(context)
        }

        return try {
            // Any parse failure is caught and returns an empty list, so callers get no entities
            // instead of an exception.
            Gson().fromJson<List<AdEntity>>(text, object : TypeToken<List<AdEntity?>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun fetchRemoteParams(context: Context) {
        val url = readConfigValue(context, adParamUrl)
        Log.i("AdParamUtils", "url: $url")
        // A blank config text or an absent url key yields an empty string, so no request is made.
        if (url.isBlank()) return
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .url(url)
            .build()
        // enqueue returns at once, and ParamCallback runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(ParamCallback(context))
    }

    private fun readConfigValue(context: Context, key: String): String {
        val text = AssetReader.readAsset(context, adConfigFile)
        if (text.isBlank()) return ""
        val jsonObject = JSONObject(text)
        return if (jsonObject.has(adParamUrl)) {
            jsonObject.optString(key)
        } else {
            ""
        }
    }

    /**
     * Uses the Context only to find filesDir. It overwrites the same cache file that loadAdParams
     * reads.
     */
    class ParamCallback constructor(private val context: Context) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.i("AdParamUtils", "Get ad params from net error: ${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            val result = response.body?.string()
            val cache = File(context.filesDir, adCacheDir)
            if (!cache.exists()) cache.mkdirs()
            val paramFile = File(cache, adParamsFile)
            if (!paramFile.exists()) paramFile.createNewFile()
            // An error or empty response leaves any existing file untouched; on first run the empty
            // file created above stays, and loadAdParams treats it as missing.
            if (!response.isSuccessful || result.isNullOrBlank()) return
            paramFile.writeText(result)
        }
    }

}
