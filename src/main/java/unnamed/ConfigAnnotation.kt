package unnamed

/** Marks a field of a [ConfigSource] record that the filler sets. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ConfigAnnotation
