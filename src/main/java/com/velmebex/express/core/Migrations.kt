package com.velmebex.express.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * tb_message only caches what the server lists, so each step rebuilds it in the current shape;
 * the next list load fills it again.
 */
private fun rebuildMessageTable(database: SupportSQLiteDatabase) {
    database.execSQL("DROP TABLE IF EXISTS `tb_message`")
    database.execSQL("CREATE TABLE IF NOT EXISTS `tb_message` (`read_state` TEXT, `msg_id` TEXT NOT NULL, `title` TEXT, `push_time` TEXT, `top_state` INTEGER NOT NULL, `category` TEXT, `update_state` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`msg_id`))")
}

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) = rebuildMessageTable(database)
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) = rebuildMessageTable(database)
}
