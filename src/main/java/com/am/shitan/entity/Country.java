package com.am.shitan.entity;

import java.nio.charset.Charset;

/**
 * A row of the country list: a country (name, dialling code) or, with type TITLE, the header of
 * its initial's group. name_en is the name spelt in capital Latin letters, for sorting, grouping
 * and searching: ASCII letters upper-cased and each common Chinese character by its pinyin
 * initial, so "中国" gives "ZG".
 */
public class Country {
    /**
     * GB2312 puts its level-1 characters in pinyin order; these are the codes where each initial
     * of INITIALS begins, and the end of level 1.
     */
    private static final int[] GB2312_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private String name;
    private String name_en;
    private String areaCode;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.name_en = spell(name);
    }

    public String getName_en() {
        return name_en;
    }

    /**
     * The group letter: the first letter of name_en, or "#" when the name starts with no letter.
     */
    public String getHeadChar() {
        char c = name_en.isEmpty() ? '#' : name_en.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Characters outside ASCII and GB2312 level 1 are left out.
     */
    private static String spell(String name) {
        StringBuilder spelt = new StringBuilder();
        Charset gb2312 = Charset.forName("GB2312");
        for (char c : name.toCharArray()) {
            if (c < 0x80) {
                spelt.append(Character.toUpperCase(c));
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            if (bytes.length != 2) {
                continue;
            }
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            for (int i = INITIALS.length() - 1; i >= 0; i--) {
                if (code >= GB2312_STARTS[i]) {
                    if (code < GB2312_STARTS[INITIALS.length()]) {
                        spelt.append(INITIALS.charAt(i));
                    }
                    break;
                }
            }
        }
        return spelt.toString();
    }
}
