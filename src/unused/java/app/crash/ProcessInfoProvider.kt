/*
 * Builds Crashlytics process details. It lists the running processes that share the app's uid,
 * finds the current one by pid, and builds a fallback record from the platform process name when
 * the list lacks it. buildProcessInfo is the shared way to construct a single record.
 */
package app.crash

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessInfoProvider {
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int,
    ): ProcessDetails = buildProcessInfo(processName,pid,importance)

    /**
     * With the defaults, pid and importance are 0 and the process is not marked as default, so
     * createProcessInfo never marks a process as default.
     */
    fun buildProcessInfo(processName: String,pid: Int = 0,importance: Int = 0, isDefaultProcess: Boolean = false):ProcessDetails =
        ProcessDetails.builder()
        .setProcessName(processName)
        .setPid(pid)
        .setImportance(importance)
        .setDefaultProcess(isDefaultProcess)
        .build()



    //running processes that share this app's uid
    fun getProcessesForUid(context: Context):List<ProcessDetails> {
        val uid = context.applicationInfo.uid
        // A process is flagged as default when its name equals the app's configured process name.
        val packageName = context.applicationInfo.processName
        // A missing ActivityManager or a null process list gives an empty result instead of an
        // exception.
        return (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses.orEmpty().filterNotNull().filter {
                it.uid == uid
            }.map { process ->
                ProcessDetails.builder()
                    .setProcessName(process.processName)
                    .setPid(process.pid)
                    .setImportance(process.importance)
                    .setDefaultProcess(process.processName == packageName)
                    .build()
            }
    }

    //get pid and filter. then get pname
    fun getCurrentProcess(context: Context):ProcessDetails {
        val pid = Process.myPid()
        // If the current pid is not in the list, the fallback record uses importance 0 and the
        // name from getProcessName, and that name is empty below API 28.
        return getProcessesForUid(context).firstOrNull{ prc ->
            prc.pid == pid
        } ?: buildProcessInfo(
            processName = getProcessName(),
            pid = pid,
            importance = 0,
            isDefaultProcess = false
        )
    }

    //process name APIs exist from 28 (Application) and 33 (Process); empty before that
    fun getProcessName():String = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Process.myProcessName()
    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName() ?: ""
    } else {
        ""
    }
}
