/*
 * One platform's ad unit inside an AdEntity, matched by platform.
 */
package com.demo.kuky.thirdadpart.entities

data class AdUnit(
    val ad_app_id: String = "",
    val ad_unit_id: String = "",
    val platform: String = "",
    val quantity: Int = 0,
    val keywords: String = ""
)
