// Stand-in for the face-detection SDK's face box classifier.
package classifier;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

public interface Classifier {

    List<Recognition> recognizeImage(Bitmap bitmap);

    /** A face box in the classified image and how sure the model is of it. */
    class Recognition {
        private final Float confidence;
        private RectF location;

        public Recognition(Float confidence, RectF location) {
            this.confidence = confidence;
            this.location = location;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return location;
        }

        public void setLocation(RectF location) {
            this.location = location;
        }
    }
}
