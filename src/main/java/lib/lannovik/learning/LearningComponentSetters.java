/*
 * Static setters that each write one collaborator into the matching field of a given
 * LearningFragment. There are no null checks, so the fragment argument must not be null. Callers
 * decide the order of the calls, and a null collaborator is stored as it is.
 */
package lib.lannovik.learning;

public final class LearningComponentSetters {
  public static void injectWordImageSub(LearningFragment arg, WordImageSub obj) {
    arg.wordImageSub = obj;
  }

  public static void injectActionBar(LearningFragment arg, ActionBar obj) {
    arg.actionBar = obj;
  }

  public static void injectPatternSub(LearningFragment arg, PatternSub obj) {
    arg.patternSub = obj;
  }

  public static void injectWordSub(LearningFragment arg, WordSub obj) {
    arg.wordSub = obj;
  }

  public static void injectContainer(LearningFragment arg, Container obj) {
    arg.container = obj;
  }

  public static void injectTalkSub(LearningFragment arg, TalkSub obj) {
    arg.talkSub = obj;
  }

  public static void injectItemController(LearningFragment arg, ItemController obj) {
    arg.itemController = obj;
  }

  public static void injectLearnLevelButtons(LearningFragment arg, LearnLevelButtons obj) {
    arg.learnLevelButtons = obj;
  }

  public static void injectPresenter(LearningFragment arg, LearningFragmentPresenter obj) {
    arg.presenter = obj;
  }
}
