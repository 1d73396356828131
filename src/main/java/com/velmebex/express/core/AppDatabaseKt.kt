/*
 * Builds the app-wide Room database file "flash-express" as a top-level value, created when
 * AppDatabaseKt is first loaded, with migrations 1→2 and 2→3 so older files reach version 3.
 */
@file:JvmName("AppDatabaseKt")

package com.velmebex.express.core

import androidx.room.Room

import com.velmebex.core.app.ExpressApplication

val flashAppDatabase = Room
    .databaseBuilder(ExpressApplication.instance(), AppDatabase::class.java, "flash-express")
    .addMigrations(MIGRATION_1_2)
    .addMigrations(MIGRATION_2_3)
    .build()
