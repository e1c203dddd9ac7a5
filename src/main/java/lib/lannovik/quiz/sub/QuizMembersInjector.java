package lib.lannovik.quiz.sub;

/**
 * Static setters that write each dependency straight into QuizBlock's fields; none of them checks
 * for null.
 */
public final class QuizMembersInjector {
  public static void injectActionBar(QuizBlock instance, ActionBar actionBar) {
    instance.actionBar = actionBar;
  }
  
  public static void injectContainer(QuizBlock instance, QuizContainerController container) {
    instance.container = container;
  }
  
  public static void injectPatternSub(QuizBlock instance, PatternSub patternSub) {
    instance.patternSub = patternSub;
  }
  
  public static void injectTalkSub(QuizBlock instance, TalkSub talkSub) {
    instance.talkSub = talkSub;
  }
  
  public static void injectWordSub(QuizBlock instance, QuizSubController wordSub) {
    instance.wordSub = wordSub;
  }
}
