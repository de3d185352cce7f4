// Stand-in for the JavaScript app host's API, which is not on these machines: marks the module
// methods that JS may call; uiThread says whether the host calls it on the main thread.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {

    boolean uiThread() default true;
}
