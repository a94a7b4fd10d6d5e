package com.misaza.editvideo.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * glide配置
 */
public class VideoAppGlideModule extends AppGlideModule {
}
