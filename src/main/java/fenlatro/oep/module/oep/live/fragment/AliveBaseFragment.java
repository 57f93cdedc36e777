/*
 * Gives live-screen fragments read and write access to playback state kept as fields on the host
 * activity, so fragments in the same AliveTabActivity_ijk share one play state, teacher-resource
 * flag and sign flag. Each accessor first checks the host type; under any other activity the
 * setters do nothing and the getters return 0 or false.
 */
package fenlatro.oep.module.oep.live.fragment;

import fenlatro.oep.module.base.BaseFragment;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;

public class AliveBaseFragment extends BaseFragment {

    protected void setPlayState(Integer playState) {
        if (isAliveTabActivity_ijk()) {
            getAliveTabActivity_ijk().playState = playState;
        }
    }

    protected Integer getPlayState() {
        if (isAliveTabActivity_ijk()) {
            // A null play state on the host also reads as 0.
            if (getAliveTabActivity_ijk().playState != null)
                return getAliveTabActivity_ijk().playState;
        }
        return 0;
    }

    protected void setPlayingTeacherResources(Boolean isPlayingTeacherResources) {
        if (isAliveTabActivity_ijk()) {
            getAliveTabActivity_ijk().isPlayingTeacherResources = isPlayingTeacherResources;
        }
    }

    protected Boolean isPlayingTeacherResources() {
        if (isAliveTabActivity_ijk()) {
            return getAliveTabActivity_ijk().isPlayingTeacherResources;
        }
        return false;
    }

    protected void setSign(boolean sign) {
        if (isAliveTabActivity_ijk()) {
            getAliveTabActivity_ijk().isSign = sign;
        }
    }

    protected boolean isSign() {
        if (isAliveTabActivity_ijk()) {
           return getAliveTabActivity_ijk().isSign;
        }
        return false;
    }

    /**
     * mActivity is the field inherited from BaseFragment; a null value fails instanceof and takes
     * the fallback path.
     */
    private boolean isAliveTabActivity_ijk() {
        return mActivity instanceof AliveTabActivity_ijk;
    }

    private AliveTabActivity_ijk getAliveTabActivity_ijk() {
        return (AliveTabActivity_ijk) mActivity;
    }
}
