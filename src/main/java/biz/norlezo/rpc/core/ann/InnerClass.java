/*
 * Runtime-retained method annotation holding one optional class reference, clazz, which reads back
 * as Void.class when no class is given.
 */
package biz.norlezo.rpc.core.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 根据一般内部类处理，创建对象使用method的param中上下交叉的方式传递(delegate)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InnerClass {
	public Class<?> clazz() default Void.class;
}
