/*
 * Loads tracking settings from the bundled umeng_config.json asset and wraps them in an UmengTrack
 * value. create reads the asset text through getTextFromAssets and getText, then pulls app_key,
 * channel and push_secret out of it. Every read or parse failure is printed and swallowed, so
 * create still returns an object, with empty strings for whatever could not be read.
 */
package com.misaza.editvideo.entity;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class UmengCreator {
   public static String getTextFromAssets(Context context, String fileName) {
      String result = "";
      InputStream is = null;
      // If the asset cannot be opened, is stays null. getText then fails inside its own try and
      // returns an empty string.
      try {
         is = context.getResources().getAssets().open(fileName);
      } catch (Exception e) {
         e.printStackTrace();
      }
      result = getText(is);
      return result;
   }

   private static String getText(InputStream is) {
      InputStreamReader reader = null;
      BufferedReader br = null;
      String result = "";
      try {
         reader = new InputStreamReader(is);
         br = new BufferedReader(reader);
         String line;
         // Lines are joined with no separator. For example, lines "{" and "\"app_key\":\"k\"}"
         // become "{\"app_key\":\"k\"}".
         while ((line = br.readLine()) != null) {
            result += line;
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         if (br != null) {
            try {
               br.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      return result;
   }

   public static UmengTrack create(Context context) {
      String text = getTextFromAssets(context, "umeng_config.json");
      String appKey = "";
      String pushSecret = "";
      String channel = "";

      try {
         // Keys are read in order, and a missing one throws, leaving it and every later value
         // empty. With only app_key present, appKey is set, channel and pushSecret stay empty, and
         // the package-name fallback for an empty channel is skipped.
         appKey = new JSONObject(text).getString("app_key");
         channel = new JSONObject(text).getString("channel");
         if (channel.length() == 0) {
            channel = context.getPackageName();
         }
         pushSecret = new JSONObject(text).getString("push_secret");
      } catch (Exception e) {
         e.printStackTrace();
      }
      return new UmengTrack(appKey,channel,pushSecret);
   }



   /**
    * Holder for the three parsed settings; its fields are only assigned in the constructor.
    */
   public static class UmengTrack {
      private String appKey;
      private String channel;
      private String pushSecret;

      public UmengTrack(String appKey, String channel, String pushSecret) {
         this.appKey = appKey;
         this.channel = channel;
         this.pushSecret = pushSecret;
      }

      public String getAppKey() {
         return appKey;
      }

      public String getChannel() {
         return channel;
      }

      public String getPushSecret() {
         return pushSecret;
      }
   }
}
