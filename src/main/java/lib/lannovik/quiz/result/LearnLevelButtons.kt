package lib.lannovik.quiz.result

import lib.lannovik.BaseLearnLevelButtons

open class LearnLevelButtons: BaseLearnLevelButtons()  {
    private var resultBlock: ResultBlock?=null
    fun setResultBlock(resultBlock: ResultBlock) {    
        // Runs the base initView on every call, before the block is stored.
        super.initView()
        this.resultBlock = resultBlock
    }
}
