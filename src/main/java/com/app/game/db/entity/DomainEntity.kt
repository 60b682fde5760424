/*
 * Room row for table _domains; an id of 0 on insert lets Room generate the key.
 */
package com.app.game.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "_domains")
internal data class DomainEntity(
    /** 域名 */
    val url: String,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
)
