/*
 * Declares the Room database holding MessageTableItem rows at schema version 3 without exporting
 * its schema, and exposes them through messageDao, whose implementation Room generates.
 */
package com.velmebex.express.core

import androidx.room.Database
import androidx.room.RoomDatabase

import com.velmebex.express.configuration.data.MessageDao
import com.velmebex.express.configuration.data.MessageTableItem

/**
 * Main database description.
 */
@Database(
        entities = [MessageTableItem::class],
        version = 3, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
}
