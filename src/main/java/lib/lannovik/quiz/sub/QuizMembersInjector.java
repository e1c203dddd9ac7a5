/*
 * Static setters that write injected collaborators into a QuizBlock's fields: the action bar, the
 * container, and the pattern, talk and word sub-controllers. Each call overwrites one field with
 * no null check, so the caller decides both the order and the values.
 */
package lib.lannovik.quiz.sub;

import lib.wordbit.quiz.sub.ActionBar;
import lib.wordbit.quiz.sub.PatternSub;
import lib.wordbit.quiz.sub.QuizBlock;
import lib.wordbit.quiz.sub.TalkSub;

public final class QuizMembersInjector {
  public static void injectActionBar(QuizBlock instance, ActionBar actionBar) {
    instance.mActionBar = actionBar;
  }
  
  public static void injectContainer(QuizBlock instance, QuizContainerController container) {
    instance.mContainer = container;
  }
  
  public static void injectPatternSub(QuizBlock instance, PatternSub patternSub) {
    instance.mPatternSub = patternSub;
  }
  
  public static void injectTalkSub(QuizBlock instance, TalkSub talkSub) {
    instance.mTalkSub = talkSub;
  }
  
  public static void injectWordSub(QuizBlock instance, QuizSubController wordSub) {
    instance.mWordSub = wordSub;
  }
}
