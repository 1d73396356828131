/*
 * Reads, writes and deletes one JSON file with Gson. All three methods lock the instance, so
 * within the process they never interleave.
 */
package com.velmebex.express.user;

import com.google.gson.Gson;
import com.velmebex.core.app.ApplicationHolder;
import com.velmebex.express.login.data.UserData;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * The signed-in user, kept as JSON in a file of the app's files folder.
 */
public class UserDataServiceFileImpl {
    public static final UserDataServiceFileImpl instance = new UserDataServiceFileImpl();

    public static UserDataServiceFileImpl getInstance() {
        return instance;
    }

    private UserDataServiceFileImpl() {
    }

    private File file() {
        return new File(ApplicationHolder.INSTANCE.applicationContext().getFilesDir(), "user_info.json");
    }

    /**
     * Null when nobody is signed in.
     */
    public synchronized UserData getUserInfo() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        // Any read or parse failure, including a damaged file, yields null, which is the same
        // answer as signed out.
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, UserData.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void saveUserInfo(UserData userData) {
        // Saving null clears the file instead of writing "null".
        if (userData == null) {
            clearUserInfo();
            return;
        }
        // FileWriter truncates the file first, so each save replaces the whole file; an I/O
        // failure becomes an unchecked IllegalStateException.
        try (Writer writer = new FileWriter(file())) {
            new Gson().toJson(userData, writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void clearUserInfo() {
        // The result of delete is ignored; clearing when no file exists does nothing.
        file().delete();
    }
}
