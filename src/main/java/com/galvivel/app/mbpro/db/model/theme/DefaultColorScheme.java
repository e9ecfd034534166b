/*
 * Defines a fixed palette of 80 named colours as a JSON string of the form
 * {"colors":[{name,r,g,b},...]}. getColorList parses that string back into opaque ARGB ints, and
 * getColorsJson returns the raw text with the names kept. The list order is black, eight greys,
 * white, a bright row, then six level rows of ten hues each.
 */
package com.galvivel.app.mbpro.db.model.theme;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvivel.app.mbpro.utils.JsonReadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * デフォルトのカラー・スキーム
 *
 */
public class DefaultColorScheme {

    /**
     * Rebuilds and parses the JSON on every call and returns a new list each time. Names are
     * ignored and alpha is forced to 255. Example: Red bright (255,0,0) becomes 0xFFFF0000.
     */
    public static List<Integer> getColorList() {

        List<Integer> colorList = new ArrayList<Integer>();
        JsonArray jsonColorList = JsonReadUtils.getJsonArray(
                JsonReadUtils.toJsonObject(createColorsJson()), "colors");
        Iterator<JsonElement> it = jsonColorList.iterator();
        while (it.hasNext()) {
            JsonObject obj = it.next().getAsJsonObject();
            int r = JsonReadUtils.getInt(obj, "r");
            int g = JsonReadUtils.getInt(obj, "g");
            int b = JsonReadUtils.getInt(obj, "b");
            colorList.add(Color.argb(255, r, g, b));
        }
        return colorList;
    }

    /**
     * Returns the same text that getColorList parses, so both views always agree.
     */
    public static String getColorsJson() {
        return createColorsJson();
    }

    /**
     * The JSON is assembled by hand, so valid output depends on every entry except the last ending
     * with a comma.
     */
    private static String createColorsJson() {
        StringBuilder sb = new StringBuilder();
        // Indices: 0 is Black, 1 to 8 are the greys and 9 is White. Each later row holds ten hues
        // in the order red, orange, yellow, olive, green, turquoise, blue, purple, magenta, pink.
        // Hue h of level n (with bright as level 0) sits at index 10 + 10n + h, so Blue 3 is at 10
        // + 30 + 6 = 46.
        sb.append("{\"colors\":[");

        // GREYS
        sb.append( "{\"name\":\"Black\",\"r\":0,\"g\":0,\"b\":0},");

        // 階調値 0,38,64, ... 230,255
        sb.append( "{\"name\":\"Grey 1\",\"r\":38,\"g\":38,\"b\":38},");// 15%
        // All three channels are equal in every grey, so each grey carries no hue.
        sb.append( "{\"name\":\"Grey 2\",\"r\":64,\"g\":64,\"b\":64},");// 25%
        sb.append( "{\"name\":\"Grey 3\",\"r\":87,\"g\":87,\"b\":87},");// 34%
        sb.append( "{\"name\":\"Grey 4\",\"r\":116,\"g\":116,\"b\":116},");// 45%
        sb.append( "{\"name\":\"Grey 5\",\"r\":144,\"g\":144,\"b\":144},");// 56%
        sb.append( "{\"name\":\"Grey 6\",\"r\":168,\"g\":168,\"b\":168},");// 66%
        sb.append( "{\"name\":\"Grey 7\",\"r\":197,\"g\":197,\"b\":197},");// 77%
        sb.append( "{\"name\":\"Grey 8\",\"r\":230,\"g\":230,\"b\":230},");// 90%

        // WHITE, (階調値 255, 100%)
        sb.append( "{\"name\":\"White\",\"r\":255,\"g\":255,\"b\":255},");

        // BRIGHT
        sb.append( "{\"name\":\"Red bright\",\"r\":255,\"g\":0,\"b\":0},");
        // The bright row fills indices 10 to 19 in the hue order above.
        sb.append( "{\"name\":\"Orange bright\",\"r\":255,\"g\":153,\"b\":0},");
        sb.append( "{\"name\":\"Yellow bright\",\"r\":255,\"g\":255,\"b\":0},");
        sb.append( "{\"name\":\"Olive bright\",\"r\":152,\"g\":254,\"b\":0},");
        sb.append( "{\"name\":\"Green bright\",\"r\":0,\"g\":255,\"b\":0},");
        sb.append( "{\"name\":\"Turquoise bright\",\"r\":0,\"g\":255,\"b\":255},");
        sb.append( "{\"name\":\"Blue bright\",\"r\":0,\"g\":53,\"b\":255},");
        sb.append( "{\"name\":\"Purple bright\",\"r\":153,\"g\":0,\"b\":255},");
        sb.append( "{\"name\":\"Magenta bright\",\"r\":255,\"g\":0,\"b\":255},");
        sb.append( "{\"name\":\"Pink bright\",\"r\":255,\"g\":1,\"b\":135},");
        // LEVEL 1
        sb.append( "{\"name\":\"Red 1\",\"r\":244,\"g\":204,\"b\":204},");
        // Level rows move from pale to dark. The red column, for example, goes from (244,204,204)
        // at level 1 to (102,0,0) at level 6.
        sb.append( "{\"name\":\"Orange 1\",\"r\":252,\"g\":229,\"b\":205},");
        sb.append( "{\"name\":\"Yellow 1\",\"r\":255,\"g\":246,\"b\":204},");
        sb.append( "{\"name\":\"Olive 1\",\"r\":209,\"g\":231,\"b\":177},");
        sb.append( "{\"name\":\"Green 1\",\"r\":214,\"g\":234,\"b\":211},");
        sb.append( "{\"name\":\"Turquoise 1\",\"r\":208,\"g\":224,\"b\":227},");
        sb.append( "{\"name\":\"Blue 1\",\"r\":207,\"g\":226,\"b\":243},");
        sb.append( "{\"name\":\"Purple 1\",\"r\":217,\"g\":210,\"b\":233},");
        sb.append( "{\"name\":\"Magenta 1\",\"r\":234,\"g\":209,\"b\":234},");
        sb.append( "{\"name\":\"Pink 1\",\"r\":246,\"g\":209,\"b\":229},");
        // LEVEL 2
        sb.append( "{\"name\":\"Red 2\",\"r\":234,\"g\":153,\"b\":153},");
        sb.append( "{\"name\":\"Orange 2\",\"r\":249,\"g\":203,\"b\":156},");
        sb.append( "{\"name\":\"Yellow 2\",\"r\":255,\"g\":236,\"b\":153},");
        sb.append( "{\"name\":\"Olive 2\",\"r\":172,\"g\":219,\"b\":101},");
        sb.append( "{\"name\":\"Green 2\",\"r\":176,\"g\":215,\"b\":168},");
        sb.append( "{\"name\":\"Turquoise 2\",\"r\":162,\"g\":196,\"b\":201},");
        sb.append( "{\"name\":\"Blue 2\",\"r\":159,\"g\":197,\"b\":232},");
        sb.append( "{\"name\":\"Purple 2\",\"r\":180,\"g\":167,\"b\":214},");
        sb.append( "{\"name\":\"Magenta 2\",\"r\":213,\"g\":166,\"b\":212},");
        sb.append( "{\"name\":\"Pink 2\",\"r\":232,\"g\":149,\"b\":193},");

        // LEVEL 3
        sb.append( "{\"name\":\"Red 3\",\"r\":240,\"g\":57,\"b\":57},");
        sb.append( "{\"name\":\"Orange 3\",\"r\":246,\"g\":178,\"b\":107},");
        sb.append( "{\"name\":\"Yellow 3\",\"r\":255,\"g\":231,\"b\":102},");
        sb.append( "{\"name\":\"Olive 3\",\"r\":132,\"g\":190,\"b\":45},");
        sb.append( "{\"name\":\"Green 3\",\"r\":132,\"g\":196,\"b\":125},");
        sb.append( "{\"name\":\"Turquoise 3\",\"r\":118,\"g\":165,\"b\":175},");
        sb.append( "{\"name\":\"Blue 3\",\"r\":111,\"g\":168,\"b\":220},");
        sb.append( "{\"name\":\"Purple 3\",\"r\":142,\"g\":124,\"b\":195},");
        sb.append( "{\"name\":\"Magenta 3\",\"r\":194,\"g\":123,\"b\":189},");
        sb.append( "{\"name\":\"Pink 3\",\"r\":229,\"g\":59,\"b\":148},");

        // LEVEL 4
        sb.append( "{\"name\":\"Red 4\",\"r\":204,\"g\":0,\"b\":0},");
        sb.append( "{\"name\":\"Orange 4\",\"r\":230,\"g\":145,\"b\":56},");
        sb.append( "{\"name\":\"Yellow 4\",\"r\":241,\"g\":217,\"b\":50},");
        sb.append( "{\"name\":\"Olive 4\",\"r\":95,\"g\":159,\"b\":0},");
        sb.append( "{\"name\":\"Green 4\",\"r\":91,\"g\":168,\"b\":79},");
        sb.append( "{\"name\":\"Turquoise 4\",\"r\":69,\"g\":129,\"b\":142},");
        sb.append( "{\"name\":\"Blue 4\",\"r\":61,\"g\":133,\"b\":198},");
        sb.append( "{\"name\":\"Purple 4\",\"r\":103,\"g\":78,\"b\":167},");
        sb.append( "{\"name\":\"Magenta 4\",\"r\":166,\"g\":77,\"b\":155},");
        sb.append( "{\"name\":\"Pink 4\",\"r\":193,\"g\":0,\"b\":102},");
        // LEVEL 5
        sb.append( "{\"name\":\"Red 5\",\"r\":153,\"g\":0,\"b\":0},");
        sb.append( "{\"name\":\"Orange 5\",\"r\":180,\"g\":95,\"b\":6},");
        sb.append( "{\"name\":\"Yellow 5\",\"r\":191,\"g\":160,\"b\":0},");
        sb.append( "{\"name\":\"Olive 5\",\"r\":76,\"g\":127,\"b\":0},");
        sb.append( "{\"name\":\"Green 5\",\"r\":38,\"g\":118,\"b\":29},");
        sb.append( "{\"name\":\"Turquoise 5\",\"r\":19,\"g\":79,\"b\":92},");
        sb.append( "{\"name\":\"Blue 5\",\"r\":11,\"g\":83,\"b\":148},");
        sb.append( "{\"name\":\"Purple 5\",\"r\":53,\"g\":28,\"b\":117},");
        sb.append( "{\"name\":\"Magenta 5\",\"r\":116,\"g\":27,\"b\":104},");
        sb.append( "{\"name\":\"Pink 5\",\"r\":148,\"g\":0,\"b\":78},");
        // LEVEL 6
        sb.append( "{\"name\":\"Red 6\",\"r\":102,\"g\":0,\"b\":0},");
        sb.append( "{\"name\":\"Orange 6\",\"r\":120,\"g\":63,\"b\":4},");
        sb.append( "{\"name\":\"Yellow 6\",\"r\":127,\"g\":107,\"b\":0},");
        sb.append( "{\"name\":\"Olive 6\",\"r\":44,\"g\":74,\"b\":0},");
        sb.append( "{\"name\":\"Green 6\",\"r\":28,\"g\":78,\"b\":19},");
        sb.append( "{\"name\":\"Turquoise 6\",\"r\":12,\"g\":52,\"b\":61},");
        sb.append( "{\"name\":\"Blue 6\",\"r\":7,\"g\":55,\"b\":99},");
        sb.append( "{\"name\":\"Purple 6\",\"r\":32,\"g\":18,\"b\":77},");
        sb.append( "{\"name\":\"Magenta 6\",\"r\":76,\"g\":17,\"b\":74},");
        // Last entry, so it has no trailing comma. Adding an entry after it requires putting a
        // comma here first.
        sb.append( "{\"name\":\"Pink 6\",\"r\":90,\"g\":0,\"b\":47}");

        // Closes the colors array and the outer object that getColorList reads by the "colors"
        // key.
        sb.append("]}");
        return sb.toString();
    }

}
