/*
 * Maps each Item.ItemType constant, by ordinal, to a case number: WORD to 1, TALK to 2 and PATTERN
 * to 3. Any other constant keeps the default 0, so map[TALK.ordinal()] yields 2.
 */
package lib.lannovik.learning;

import lib.lannovik.database2.Item;

public final class WordModeSwitchMap {
    public static final int[] $SwitchMap$lib$lannovik$database2$LearningItem$Mode = new int[Item.ItemType.values().length];

    static {
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[Item.ItemType.WORD.ordinal()] = 1;
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[Item.ItemType.TALK.ordinal()] = 2;
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[Item.ItemType.PATTERN.ordinal()] = 3;
    }
}
