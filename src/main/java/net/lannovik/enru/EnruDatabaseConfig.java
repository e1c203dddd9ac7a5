/*
 * Fills the BaseSettings fields for this app: the data file name, its file-name prefix, numeric
 * size figures, Russian category captions under integer keys, and a ru-RU locale.
 */
package net.lannovik.enru;

import java.util.Locale;

import lib.lannovik.database2.BaseSettings;

public class EnruDatabaseConfig extends BaseSettings {

    private void setupValues() {
        labels.put(50,          "Слова с изображениями для начинающих ");
        labels.put(100,         "Слова (уровни)");
        labels.put(600,         "Слова (для экзаменов)");
        labels.put(4000,        "Шаблоны - Обычные");
        labels.put(4300,        "Шаблоны - Бизнес");
        labels.put(10000,       "Фразы на каждый день");
    }

    @Override
    protected void setup() {
        title =             "enru_20191028.db";     // the data file.
        order =             104;
        // Application.deleteOldDatabases deletes every database file whose path contains this text
        // when the version code changes, so it has to stay a prefix of title.
        description =       "enru_";                // prefix of the data file.
        columns =           3120;
        rows =              3106;

        setupValues();

        subtitle =          "wordbitenru";
        footer =            "enru";
        locale =            new Locale("ru", "RU");
        showing =           true;
        dirty =             true;
    }

}
