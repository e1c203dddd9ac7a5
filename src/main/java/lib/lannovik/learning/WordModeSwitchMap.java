package lib.lannovik.learning;

import lib.lannovik.database2.LearningItem;

@b.m(a = {1, 1, 15})
public final class WordModeSwitchMap {
    // Maps each Mode ordinal to a case number: WORD is 1, TALK is 2 and PATTERN is 3. Any other
    // mode keeps the default 0. The array is sized from values(), so a new constant gets 0 instead
    // of going out of bounds.
    public static final int[] $SwitchMap$lib$lannovik$database2$LearningItem$Mode = new int[LearningItem.Mode.values().length];

    static {
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[LearningItem.Mode.WORD.ordinal()] = 1;
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[LearningItem.Mode.TALK.ordinal()] = 2;
        $SwitchMap$lib$lannovik$database2$LearningItem$Mode[LearningItem.Mode.PATTERN.ordinal()] = 3;
    }
}
