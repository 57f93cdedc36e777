/*
 * Declares a class holding two private test overloads and a private task callback, all with empty
 * bodies.
 */
package fenlatro.oep.utils

import android.app.Activity
import fenlatro.oep.entity.EduClassesVirtual
import fenlatro.oep.module.base.BaseActivity
import fenlatro.oep.task.TaskCallBack

class DemoJava {

    private fun test(activity: Activity, cls: Class<out BaseActivity>) {

    }

    private fun test() {

    }


    /**
     * Calling onResponse or onFail on this callback has no effect.
     */
    private val taskCallBack = object : TaskCallBack<EduClassesVirtual> {
        override fun onResponse(info: EduClassesVirtual) {

        }

        override fun onFail() {

        }
    }
}
