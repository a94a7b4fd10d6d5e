/*
 * Keeps twelve per-feature badge counters and moves them between the PrefsManager preference store
 * and a JSON file. updateJsonToSp pushes the fields into preferences. saveSpToFile pulls them back
 * from preferences and writes the object's Gson JSON to AppPaths.badgeCountFile. fromJson rebuilds
 * an object from such text. The preference keys are hard-coded strings written out separately in
 * each direction.
 */
package com.misaza.editvideo.entity;

import com.google.gson.Gson;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;

public class Badge {
   private int cropBadgeCount;

   private int rotatedBadgeCount;

   private int composeBadgeCount;

   private int cutBadgeCount;

   private int delogoBadgeCount;

   private int mixingBadgeCount;

   private int speedBadgeCount;

   private int videoBadgeCount;

   private int pictureBadgeCount;

   private int gifBadgeCount;

   private int soundBadgeCount;

   private int stickerBadgeCount;

   /**
    * Each field goes under its own key. Two keys differ from their field names: rotatedBadgeCount
    * uses rotate_badge_count and soundBadgeCount uses add_sound_badge_count, so readSpToJson must
    * repeat the same strings.
    */
   public void updateJsonToSp() {
      PrefsManager.getInstance().putInt("crop_badge_count", cropBadgeCount);
      PrefsManager.getInstance().putInt("rotate_badge_count", rotatedBadgeCount);
      PrefsManager.getInstance().putInt("compose_badge_count", composeBadgeCount);
      PrefsManager.getInstance().putInt("cut_badge_count", cutBadgeCount);
      PrefsManager.getInstance().putInt("delogo_badge_count", delogoBadgeCount);
      PrefsManager.getInstance().putInt("mixing_badge_count", mixingBadgeCount);
      PrefsManager.getInstance().putInt("speed_badge_count", speedBadgeCount);
      PrefsManager.getInstance().putInt("video_badge_count", videoBadgeCount);
      PrefsManager.getInstance().putInt("picture_badge_count", pictureBadgeCount);
      PrefsManager.getInstance().putInt("gif_badge_count", gifBadgeCount);
      PrefsManager.getInstance().putInt("add_sound_badge_count", soundBadgeCount);
      PrefsManager.getInstance().putInt("sticker_badge_count", stickerBadgeCount);
   }

   /**
    * Mirror of updateJsonToSp, key for key. A key added to only one of the two methods loses that
    * counter on the round trip.
    */
   private void readSpToJson() {
      cropBadgeCount = PrefsManager.getInstance().getInt("crop_badge_count");
      rotatedBadgeCount = PrefsManager.getInstance().getInt("rotate_badge_count");
      composeBadgeCount = PrefsManager.getInstance().getInt("compose_badge_count");
      cutBadgeCount = PrefsManager.getInstance().getInt("cut_badge_count");
      delogoBadgeCount = PrefsManager.getInstance().getInt("delogo_badge_count");
      mixingBadgeCount = PrefsManager.getInstance().getInt("mixing_badge_count");
      speedBadgeCount = PrefsManager.getInstance().getInt("speed_badge_count");
      videoBadgeCount = PrefsManager.getInstance().getInt("video_badge_count");
      pictureBadgeCount = PrefsManager.getInstance().getInt("picture_badge_count");
      gifBadgeCount = PrefsManager.getInstance().getInt("gif_badge_count");
      soundBadgeCount = PrefsManager.getInstance().getInt("add_sound_badge_count");
      stickerBadgeCount = PrefsManager.getInstance().getInt("sticker_badge_count");
   }

   public void saveSpToFile() {
      // Overwrites every field from preferences first. A count changed on this object but not yet
      // stored with updateJsonToSp is therefore replaced before the file is written.
      readSpToJson();
      FileUtils.writeText(AppPaths.badgeCountFile, toJson());
   }


   public String toJson() {
      return new Gson().toJson(this);
   }

   /**
    * Gson maps fields directly, so the JSON keys are field names such as cropBadgeCount, not the
    * preference keys.
    */
   public static Badge fromJson(String json) {
      return new Gson().fromJson(json, Badge.class);
   }
}
