package lib.wordbit.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.wordbit.Navigator;

public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Any install, removal or replacement of any package restarts the service; the intent itself
     * is not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 어플이 설치, 삭제, 업데이트 되었을 때 서비스를 재시작
        Navigator.startLockScreenService();
    }

}
