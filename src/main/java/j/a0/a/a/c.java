package j.a0.a.a;

import android.animation.TypeEvaluator;

public class c implements TypeEvaluator<androidx.core.graphics.PathParser.PathDataNode[]> {

    public androidx.core.graphics.PathParser.PathDataNode[] a_4;

    @Override
    public androidx.core.graphics.PathParser.PathDataNode[] evaluate(float fraction, androidx.core.graphics.PathParser.PathDataNode[] a, androidx.core.graphics.PathParser.PathDataNode[] b) {
        // Both keyframes must pass this compatibility check before any blending happens.
        if (!androidx.core.graphics.PathParser.canMorph(a, b)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // The result array is reused across calls and rebuilt only when it no longer fits start.
        // Callers get the same instance back and must not keep it between frames.
        if (!androidx.core.graphics.PathParser.canMorph(a_4, a)) {
            a_4 = androidx.core.graphics.PathParser.deepCopyNodes(a);
        }

        for (int index = 0; index < a.length; index++) {
            androidx.core.graphics.PathParser.PathDataNode target = a_4[index];
            androidx.core.graphics.PathParser.PathDataNode start = a[index];
            androidx.core.graphics.PathParser.PathDataNode end = b[index];
            // Blend each node parameter linearly between start and end
            target.interpolatePathDataNode(start, end, fraction);
        }

        return a_4;
    }
}
