/*
 * Blends two morph-compatible path node arrays at an animation fraction; each evaluate call checks
 * compatibility, makes sure the cached output array fits the start shape, then interpolates every
 * node into it.
 */
package androidx.vectordrawable.graphics.drawable;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;

public class PathDataEvaluator implements TypeEvaluator<PathParser.PathDataNode[]> {

    /**
     * Output reused across calls, so the returned array is overwritten by the next evaluate.
     */
    public PathParser.PathDataNode[] mNodeArray;

    @Override
    public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] a, PathParser.PathDataNode[] b) {
        // Checked first, so a rejected pair leaves the cached array untouched.
        if (!PathParser.canMorph(a, b)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // Rebuilt only when the cache's layout no longer fits a.
        if (!PathParser.canMorph(mNodeArray, a)) {
            mNodeArray = PathParser.deepCopyNodes(a);
        }

        for (int index = 0; index < a.length; index++) {
            PathParser.PathDataNode target = mNodeArray[index];
            PathParser.PathDataNode start = a[index];
            PathParser.PathDataNode end = b[index];
            // Blend each node parameter linearly between start and end
            target.interpolatePathDataNode(start, end, fraction);
        }

        return mNodeArray;
    }
}
