// Stand-in for the face-detection SDK's face landmark classifier.
package classifier;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

public interface LandmarkClassifier {

    List<Landmark> recognizeImage(Bitmap bitmap);

    /** One landmark point in the classified image. */
    class Landmark {
        public final PointF point;

        public Landmark(PointF point) {
            this.point = point;
        }
    }
}
