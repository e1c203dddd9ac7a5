package lib.lannovik.quiz.result

import lib.lannovik.BaseLearnLevelButtons

class LearnLevelButtons: BaseLearnLevelButtons()  {
    private var resultBlock: ResultBlock?=null
    fun setResultBlock(resultBlock: ResultBlock) {    
        // Runs the base moveNextOrRepeat on every call, before the block is stored.
        super.moveNextOrRepeat()
        this.resultBlock = resultBlock
    }
}
