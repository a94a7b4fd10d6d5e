/*
 * Exposes app files through the support FileProvider, adding no behaviour.
 */
package com.demo.kuky.thirdadpart;

import android.support.v4.content.FileProvider;

public final class AdFileProvider extends FileProvider {
}
