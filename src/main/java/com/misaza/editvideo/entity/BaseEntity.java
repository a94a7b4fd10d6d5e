/*
 * Gives subclasses a toJson that serializes the runtime object's fields with Gson.
 */
package com.misaza.editvideo.entity;

import com.google.gson.Gson;

public class BaseEntity {
   public String toJson() {
      return new Gson().toJson(this);
   }
}
