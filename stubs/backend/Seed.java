// Stand-in for the company's backend: the seed data (seed.json) the stand-in server starts from.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** seed.json as read by Gson; fields are named as in the file. */
final class Seed {
    String timezone;
    List<Staff> staff;
    Map<String, Store> stores;
    Version app_version;
    List<App> downloads;
    List<MenuEntry> menu;
    Map<String, String> criminal_status_text;
    List<MessageType> message_types;
    List<Message> messages;
    Map<String, String> virtual_numbers;
    Oss oss;
    Mileage mileage;

    static Seed read(Path file) throws IOException {
        return Server.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Seed.class);
    }

    static final class Staff {
        long id;
        String password;
        String name;
        boolean wage_display;
        boolean field_punch;
        String store;
        boolean name_list;
        boolean original_url;
        boolean more_staff_info;
        boolean on_business;
        boolean agree_pdpa;
        String criminal_status;
        boolean unhandled_contract;
        double pending_remittance;
    }

    static final class Store {
        String lat;
        String lng;
        String range;
    }

    static final class Version {
        String version;
        boolean compulsory;
        String release_note;
    }

    static final class App {
        String app_name;
        String pack_name;
        String app_version;
        String app_size;
        String icon_url;
    }

    static final class MenuEntry {
        String id;
        String title;
        String dst;
        String icon_url;
        /** "unread_messages" shows the staff member's unread count on the entry. */
        String count;
    }

    static final class MessageType {
        int type;
        String name;
    }

    static final class Message {
        String msg_id;
        int type;
        String category;
        String title;
        String content;
        int must_submit;
        int top_state;
        String top_text;
        String foot_text;
        double hours_ago;
        /** The staff ids it is sent to; null sends it to everyone. */
        List<Long> staff;
    }

    static final class Oss {
        String endpoint;
        String bucket;
        String access_key_id;
    }

    static final class Mileage {
        String limited_mileage;
        int limited_change_car_cnt;
    }
}
