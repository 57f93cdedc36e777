package fenlatro.oep;

/**
 * Permission names for the push services. Each begins with the application ID, fenlatro.oep, so they
 * belong to this package alone.
 */
public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "fenlatro.oep.hihonor.permission.PROCESS_PUSH_MSG";
        public static final String C2D_MESSAGE = "fenlatro.oep.permission.C2D_MESSAGE";
        public static final String PUSH_PROVIDER = "fenlatro.oep.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "fenlatro.oep.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE = "fenlatro.oep.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_PERMISSION = "fenlatro.oep.permission.RECEIVE_PERMISSION";
        public static final String MESSAGE = "fenlatro.oep.push.permission.MESSAGE";

        public permission() {
        }
    }
}
