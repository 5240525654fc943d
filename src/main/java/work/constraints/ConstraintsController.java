/*
 * Decides whether a work item may run by checking it against seven status sources built from the
 * tracker set. isSatisfied collects each source that applies to the work and whose isMet returns
 * true for its provider's current value. It logs any such sources at debug level, and it returns
 * true only when none are found.
 */
package work.constraints;

import app.common.WriteMessage;
import app.status.ConnectivityStatus;
import app.status.NetworkStatus;
import app.status.StatusConstraint;
import app.status.StatusSource;
import app.trackers.TrackerSet;
import app.work.AppLogger;
import java.util.ArrayList;
import java.util.List;

public final class ConstraintsController {
    public final List constraintControllers;

    public ConstraintsController(TrackerSet trackers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trackers, "trackers");
        // Sources are checked and logged in this order; four of them read trackers.subscription,
        // each built with a different class or kind argument.
        List asList = z6.a.n0(new StatusSource[]{new StatusConstraint(trackers.battery, 0), new StatusConstraint(trackers.network), new StatusConstraint(trackers.storage, 4), new StatusConstraint(trackers.subscription, 2), new StatusConstraint(trackers.subscription, 3), new NetworkStatus(trackers.subscription), new ConnectivityStatus(trackers.subscription)});
        this.constraintControllers = asList;
    }

    public final boolean isSatisfied(WriteMessage workSpec) {
        List list = this.constraintControllers;
        ArrayList<StatusSource> arrayList = new ArrayList();
        for (Object item : list) {
            StatusSource constraintController = (StatusSource) item;
            if (constraintController.appliesTo(workSpec)) {
                if (constraintController.isMet(constraintController.provider.get())) {
                    arrayList.add(constraintController);
                }
            }
        }
        if (!arrayList.isEmpty())
            AppLogger.getInstance().log(ExceptionKind.DEBUG, "Work " + workSpec.workId + " constrained by " + x8.o_2.i1(arrayList, null, null, null, DescribeTransform.INSTANCE, 31));
        return arrayList.isEmpty();
    }
}
