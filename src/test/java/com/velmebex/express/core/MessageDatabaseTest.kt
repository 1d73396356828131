/*
 * Writes a version-1 "flash-express" SQLite file by hand, then opens it through Room with
 * MIGRATION_1_2 and MIGRATION_2_3. It then checks the message DAO's inserts and its title and time
 * queries on the migrated table.
 */
package com.velmebex.express.core

import androidx.room.Room
import com.velmebex.express.configuration.data.MessageTableItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The message store of an older install: its "flash-express" file opens through the app's
 * migrations and then keeps and finds messages by title, as the search reads them.
 */
@RunWith(RobolectricTestRunner::class)
class MessageDatabaseTest {
    @Test
    fun olderFileIsMigratedAndSearchedByTitle() {
        val context = RuntimeEnvironment.getApplication()
        context.openOrCreateDatabase("flash-express", 0, null).apply {
            execSQL("create table tb_message (msg_id TEXT, title TEXT)")
            execSQL("insert into tb_message values ('old', 'Typhoon drill')")
            // Marking the file as version 1 makes Room apply both migrations when it opens it.
            version = 1
            close()
        }
        val dao = Room.databaseBuilder(context, AppDatabase::class.java, "flash-express")
            .addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3)
            .allowMainThreadQueries().build().messageDao()

        dao.insertAll(listOf(
            MessageTableItem("0", "m1", "Typhoon schedule", "1000", 1, "notice", "0", 1),
            MessageTableItem("0", "m2", "New parking area", "3000", 0, "notice", "0", 1)))
        // m1 is inserted again with read state "1"; the assertions expect that row to replace the
        // first one, not add a second.
        dao.insertSingle(MessageTableItem("1", "m1", "Typhoon schedule", "1000", 0, "notice", "0", 1))

        // A fragment from the middle of the title matches. The pre-migration 'Typhoon drill' row
        // must not appear in the results.
        val found = dao.queryByCondition("phoon")
        assertEquals(listOf("m1"), found.map { it.msg_id })
        assertEquals("1", found[0].read_state)
        // With 2000 as the bound, only m1 (time 1000) comes back, not m2 (time 3000).
        assertEquals(listOf("m1"), dao.queryByTime(2000).map { it.msg_id })
    }
}
