package j.a0.a.a;

import android.animation.TypeEvaluator;

public class c implements TypeEvaluator<j.i.f.c[]> {

    public j.i.f.c[] a_4;

    @Override
    public j.i.f.c[] evaluate(float fraction, j.i.f.c[] a, j.i.f.c[] b) {
        // Both keyframes must pass this compatibility check before any blending happens.
        if (!i.a.b.a.a.e(a, b)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // The result array is reused across calls and rebuilt only when it no longer fits start.
        // Callers get the same instance back and must not keep it between frames.
        if (!i.a.b.a.a.e(a_4, a)) {
            a_4 = i.a.b.a.a.w(a);
        }

        for (int index = 0; index < a.length; index++) {
            j.i.f.c target = a_4[index];
            j.i.f.c start = a[index];
            j.i.f.c end = b[index];
            target.a_4 = start.a_4;
            // Blend each node parameter linearly between start and end
            for (int param = 0; param < start.b.length; param++) {
                // Plain linear interpolation. For example, with fraction 0.25, start 0 and end 8,
                // the parameter becomes 2.
                target.b[param] = end.b[param] * fraction + (1.0F - fraction) * start.b[param];
            }
        }

        return a_4;
    }
}
