/*
 * One ad position from the params JSON, with its candidate units.
 */
package com.demo.kuky.thirdadpart.entities

data class AdEntity(
    val position: String = "",
    val max: Int = 0,
    val units: List<AdUnit>
)
