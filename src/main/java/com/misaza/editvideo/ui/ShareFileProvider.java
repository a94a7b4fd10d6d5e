package com.misaza.editvideo.ui;

import android.support.v4.content.FileProvider;

/**
 * 文件分享提供者
 */
public class ShareFileProvider extends FileProvider {}
