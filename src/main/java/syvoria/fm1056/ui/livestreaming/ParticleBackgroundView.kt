/*
 * A full-screen animated background that simulates and draws one of several particle effects,
 * chosen by setEffectType. Each frame, onDraw first advances every particle in updateParticles and
 * then paints it, and ends by posting the next frame while isAnimating is set. All particles live
 * in one array that is rebuilt by initParticles whenever the effect changes. resetParticle gives
 * each effect its own spawn position, speed, size, color and alpha, and it is called both at
 * creation and whenever a particle leaves its area. The animation loop starts when the view is
 * attached to a window and stops when it is detached; one Paint and one Random are shared by all
 * effects.
 */
package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * The view holds no per-effect objects: a single particle array is read differently by each branch
 * of resetParticle, updateParticles and onDraw. Speeds are in pixels per frame, so the motion rate
 * follows the display's frame rate.
 */
class ParticleBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Selects which branch runs in resetParticle, updateParticles and onDraw; NONE clears the
     * particles and draws nothing.
     */
    enum class EffectType {
        NONE,
        SNOW,
        RAIN,
        STARFIELD,
        BUBBLES,
        FIREFLIES,
        MUSIC,
        CONFETTI,
        LEAVES,
        CLOUDS,
        HEARTS,
        FIREWORKS,
        SAKURA,
        MATRIX,
        METEOR,
        WAVE,
        GLITCH,
        PLASMA,
        FIRE,
        HYPERSPACE
    }

    /**
     * Starts as NONE, so nothing is drawn until setEffectType chooses another effect.
     */
    private var currentEffect = EffectType.NONE
    /**
     * Empty until the view has a nonzero size and an effect other than NONE; updateParticles fills
     * it lazily once the size is known.
     */
    private var particles = arrayOf<Particle>()
    /**
     * Shared by every particle: color, alpha and, for text effects, textSize are set again before
     * each draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val random = Random()
    /**
     * Guards the frame loop: onDraw posts another frame only while this is true.
     */
    private var isAnimating = false
    /**
     * Replaced on each initParticles call by the per-effect count, with 35 as the fallback.
     */
    private var particleCount = 40

    /**
     * noteIndex for MUSIC is drawn in 0 until this array's size, so it always picks one of these
     * glyphs.
     */
    private val musicNotes = arrayOf("♪", "♫", "♬", "♩")

    /**
     * Mutable state for one particle. Every effect reuses the same fields in its own way: for
     * STARFIELD and HYPERSPACE, x and y are offsets from the view's center, not screen
     * coordinates; life and lifeSpeed drive only FIREWORKS; noteIndex picks a glyph for MUSIC and
     * MATRIX.
     */
    private class Particle {
        var x: Float = 0f
        var y: Float = 0f
        var radius: Float = 0f
        var speedX: Float = 0f
        var speedY: Float = 0f
        var alpha: Int = 0
        var color: Int = Color.WHITE
        var rotation: Float = 0f
        var rotationSpeed: Float = 0f
        var noteIndex: Int = 0
        // 1 means fully alive; FIREWORKS treats a value of 0 or less as an idle particle that is
        // skipped when drawing.
        var life: Float = 1.0f
        var lifeSpeed: Float = 0f
    }

    /**
     * Choosing the effect already active returns at once, so the running particles are not
     * regenerated. If the view has no size yet, initParticles leaves the array empty and
     * updateParticles rebuilds it on the first frame after layout.
     */
    fun setEffectType(type: EffectType) {
        if (currentEffect == type) return
        currentEffect = type
        initParticles()
        invalidate()
    }

    /**
     * The early return keeps a second call from starting a second chain of frame requests; the
     * first postInvalidateOnAnimation triggers onDraw, which then keeps requesting frames.
     */
    fun startAnimation() {
        if (isAnimating) return
        isAnimating = true
        postInvalidateOnAnimation()
    }

    /**
     * Only clears the flag; the current frame still draws, and the chain ends because onDraw no
     * longer posts another frame.
     */
    fun stopAnimation() {
        isAnimating = false
    }

    /**
     * Builds a fresh array sized for the current effect, with every particle scattered at its
     * initial position (initial = true), so the screen is filled at once instead of waiting for
     * particles to enter from an edge.
     */
    private fun initParticles() {
        val w = width.toFloat()
        val h = height.toFloat()
        // A zero width or height would give spawn ranges of zero, so the array is left empty until
        // layout gives a real size.
        if (w <= 0 || h <= 0 || currentEffect == EffectType.NONE) {
            particles = arrayOf()
            return
        }

        particleCount = when (currentEffect) {
            EffectType.SNOW     -> 35
            EffectType.RAIN     -> 80
            EffectType.STARFIELD-> 100
            EffectType.FIREFLIES-> 25
            EffectType.CONFETTI -> 50
            EffectType.MUSIC    -> 20
            EffectType.CLOUDS   -> 10
            EffectType.LEAVES   -> 20
            EffectType.HEARTS   -> 15
            EffectType.FIREWORKS-> 40
            EffectType.SAKURA   -> 25
            EffectType.MATRIX   -> 30
            EffectType.FIRE     -> 40
            EffectType.HYPERSPACE -> 60
            else -> 35
        }

        particles = Array(particleCount) { Particle() }
        particles.forEach { resetParticle(it, w, h, true) }
    }

    /**
     * Every effect gets a random rotation in 0 to 360 degrees and a spin of -2.5 to 2.5 degrees
     * per frame, and life, lifeSpeed and color are reset first so that values from an earlier
     * effect never carry over. With initial true, a particle is placed anywhere in its area;
     * otherwise it re-enters from the edge it travels in from.
     */
    private fun resetParticle(p: Particle, w: Float, h: Float, initial: Boolean) {
        p.rotation = random.nextFloat() * 360f
        p.rotationSpeed = (random.nextFloat() - 0.5f) * 5f
        p.life = 1.0f
        p.lifeSpeed = 0f
        p.color = Color.WHITE

        when (currentEffect) {
            EffectType.RAIN -> {
                p.x = random.nextFloat() * w
                // Respawning at -20 puts the drop just above the top edge, since each drop is
                // drawn as a 15 pixel line downward from y.
                p.y = if (initial) random.nextFloat() * h else -20f
                p.radius = random.nextFloat() * 2f + 1f
                p.speedX = 0f
                // Falls 10 to 20 pixels per frame, the fastest vertical motion of the falling
                // effects.
                p.speedY = random.nextFloat() * 10f + 10f
                p.alpha = random.nextInt(100) + 50
            }
            EffectType.FIRE -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else h + 20f
                p.radius = random.nextFloat() * 15f + 10f
                p.speedX = (random.nextFloat() - 0.5f) * 2.0f
                // Negative speedY makes flames rise, by 3 to 8 pixels per frame.
                p.speedY = -(random.nextFloat() * 5f + 3f)
                val colors = intArrayOf(Color.parseColor("#FF4500"), Color.parseColor("#FF8C00"), Color.parseColor("#FFA500"))
                p.color = colors[random.nextInt(colors.size)]
                p.alpha = random.nextInt(150) + 100
            }
            EffectType.HYPERSPACE -> {
                // Starts within 10 pixels of the center, in coordinates relative to it; alpha 0
                // lets the streak fade in as updateParticles scales it outward.
                p.x = (random.nextFloat() - 0.5f) * 20f
                p.y = (random.nextFloat() - 0.5f) * 20f
                p.radius = random.nextFloat() * 2f + 1f
                p.speedX = p.x * 0.1f
                p.speedY = p.y * 0.1f
                p.color = Color.WHITE
                p.alpha = 0
            }
            EffectType.BUBBLES -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else h + 50f
                p.radius = random.nextFloat() * 10f + 5f
                p.speedX = (random.nextFloat() - 0.5f) * 1.0f
                p.speedY = -(random.nextFloat() * 2f + 1f)
                p.alpha = random.nextInt(50) + 30
            }
            EffectType.STARFIELD -> {
                // Center-relative coordinates within 25 pixels of the middle; onDraw adds the
                // center back.
                p.x = (random.nextFloat() - 0.5f) * 50f
                p.y = (random.nextFloat() - 0.5f) * 50f
                p.radius = random.nextFloat() * 3f + 1f
                p.alpha = 0
            }
            EffectType.FIREFLIES -> {
                p.x = random.nextFloat() * w
                p.y = random.nextFloat() * h
                p.radius = random.nextFloat() * 4f + 2f
                p.speedX = (random.nextFloat() - 0.5f) * 1.0f
                p.speedY = (random.nextFloat() - 0.5f) * 1.0f
                p.alpha = random.nextInt(255)
                p.color = Color.YELLOW
            }
            EffectType.CONFETTI -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else -20f
                p.radius = random.nextFloat() * 8f + 4f
                p.speedX = (random.nextFloat() - 0.5f) * 2f
                p.speedY = random.nextFloat() * 4f + 2f
                val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA)
                p.color = colors[random.nextInt(colors.size)]
                p.alpha = 255
            }
            EffectType.MUSIC -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else h + 20f
                // radius serves as the text size for the note glyph, 15 to 25 pixels.
                p.radius = random.nextFloat() * 10f + 15f
                p.speedX = (random.nextFloat() - 0.5f) * 0.5f
                p.speedY = -(random.nextFloat() * 2f + 1f)
                p.alpha = random.nextInt(100) + 50
                p.noteIndex = random.nextInt(musicNotes.size)
            }
            EffectType.CLOUDS -> {
                // Respawned clouds start 200 pixels past the right edge and drift left at 0.2 to
                // 0.7 pixels per frame.
                p.x = if (initial) random.nextFloat() * w else w + 200f
                // Clouds stay in the upper 40 percent of the view.
                p.y = random.nextFloat() * (h * 0.4f)
                p.radius = random.nextFloat() * 100f + 100f
                p.speedX = -(random.nextFloat() * 0.5f + 0.2f)
                p.speedY = 0f
                p.alpha = random.nextInt(30) + 20
            }
            EffectType.LEAVES -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else -20f
                p.radius = random.nextFloat() * 10f + 10f
                p.speedX = (random.nextFloat() - 0.5f) * 3f
                p.speedY = random.nextFloat() * 2f + 1f
                p.color = if (random.nextBoolean()) Color.parseColor("#8B4513") else Color.parseColor("#D2691E")
                p.alpha = random.nextInt(150) + 100
            }
            EffectType.HEARTS -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else h + 20f
                p.radius = random.nextFloat() * 10f + 10f
                p.speedX = (random.nextFloat() - 0.5f) * 1f
                p.speedY = -(random.nextFloat() * 2f + 1f)
                p.color = Color.parseColor("#FF69B4")
                p.alpha = random.nextInt(150) + 100
            }
            EffectType.FIREWORKS -> {
                p.x = w / 2
                p.y = h / 2
                // At first creation every firework particle is idle (life 0) at the center, so
                // nothing shows until updateParticles launches a burst.
                if (initial) {
                    p.life = 0f
                } else {
                    // angle is uniform over the full circle and speed is 2 to 7, so the particle
                    // moves outward in any direction.
                    val angle = random.nextFloat() * Math.PI * 2
                    val speed = random.nextFloat() * 5f + 2f
                    p.speedX = (cos(angle) * speed).toFloat()
                    p.speedY = (sin(angle) * speed).toFloat()
                    p.life = 1.0f
                    p.lifeSpeed = 0.02f
                    p.radius = random.nextFloat() * 3f + 2f
                    val colors = intArrayOf(Color.YELLOW, Color.RED, Color.WHITE, Color.CYAN, Color.GREEN)
                    p.color = colors[random.nextInt(colors.size)]
                }
            }
            EffectType.SAKURA -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else -20f
                p.radius = random.nextFloat() * 8f + 8f
                // Always positive speedX, so petals drift right as they fall.
                p.speedX = random.nextFloat() * 2f + 1f
                p.speedY = random.nextFloat() * 2f + 2f
                p.color = Color.parseColor("#FFB7C5")
                p.alpha = random.nextInt(150) + 100
            }
            EffectType.MATRIX -> {
                p.x = random.nextFloat() * w
                p.y = if (initial) random.nextFloat() * h else -50f
                p.radius = random.nextFloat() * 10f + 25f
                p.speedY = random.nextFloat() * 8f + 5f
                p.color = Color.GREEN
                p.alpha = 255
                // noteIndex here picks a character from the MATRIX alphabet that onDraw indexes
                // modulo its length.
                p.noteIndex = random.nextInt(10)
            }
            EffectType.METEOR -> {
                // x ranges up to 1.5 times the width because meteors move left as they fall, so a
                // start past the right edge can still cross the screen.
                p.x = random.nextFloat() * w * 1.5f
                p.y = if (initial) random.nextFloat() * h else -100f
                p.radius = random.nextFloat() * 2f + 2f
                p.speedX = -(random.nextFloat() * 15f + 10f)
                p.speedY = random.nextFloat() * 15f + 10f
                p.color = Color.WHITE
                p.alpha = random.nextInt(100) + 155
            }
            EffectType.WAVE -> {
                // Wave dots move right, so respawned ones start 20 pixels left of the view.
                p.x = if (initial) random.nextFloat() * w else -20f
                p.y = random.nextFloat() * h
                p.radius = random.nextFloat() * 5f + 5f
                p.speedX = random.nextFloat() * 2f + 2f
                p.speedY = random.nextFloat() * 0.5f + 0.5f
                p.color = Color.parseColor("#40E0D0")
                p.alpha = random.nextInt(100) + 100
            }
            EffectType.GLITCH -> {
                p.x = random.nextFloat() * w
                p.y = random.nextFloat() * h
                p.radius = random.nextFloat() * 50f + 20f
                p.speedX = (random.nextFloat() - 0.5f) * 10f
                p.speedY = 0f
                p.color = if (random.nextBoolean()) Color.CYAN else Color.MAGENTA
                p.alpha = random.nextInt(100) + 50
            }
            EffectType.PLASMA -> {
                p.x = random.nextFloat() * w
                p.y = random.nextFloat() * h
                // Blobs of radius 100 to 250 with alpha 20 to 69, so they show as large faint
                // washes of color.
                p.radius = random.nextFloat() * 150f + 100f
                p.speedX = (random.nextFloat() - 0.5f) * 2f
                p.speedY = (random.nextFloat() - 0.5f) * 2f
                val colors = intArrayOf(Color.parseColor("#4B0082"), Color.parseColor("#8A2BE2"), Color.parseColor("#9400D3"))
                p.color = colors[random.nextInt(colors.size)]
                p.alpha = random.nextInt(50) + 20
            }
            else -> {
                p.x = random.nextFloat() * w
                p.y = random.nextFloat() * h
                p.radius = random.nextFloat() * 4f + 2f
                p.speedX = (random.nextFloat() - 0.5f) * 1.5f
                p.speedY = (random.nextFloat() - 0.5f) * 1.5f
                p.alpha = random.nextInt(100) + 50
            }
        }
    }

    /**
     * Advances every particle by one frame. Each effect either respawns a particle through
     * resetParticle when it leaves its area, or wraps it to the opposite edge. Rotation is
     * advanced for all effects first, even those that don't draw rotated.
     */
    private fun updateParticles() {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0 || currentEffect == EffectType.NONE) return
        // Covers setEffectType being called before layout: the first frame with a real size builds
        // the particles here.
        if (particles.isEmpty()) initParticles()

        particles.forEach { p ->
            p.rotation += p.rotationSpeed
            when (currentEffect) {
                EffectType.RAIN -> {
                    p.y += p.speedY
                    if (p.y > h) resetParticle(p, w, h, false)
                }
                EffectType.HYPERSPACE -> {
                    // Scaling by 1.15 per frame grows the offset from the center geometrically. A
                    // particle starting 5 pixels from the center passes a 1080 pixel width after
                    // about 39 frames, since 5 × 1.15^39 ≈ 1,160.
                    p.x *= 1.15f
                    p.y *= 1.15f
                    // Alpha rises by 20 per frame from 0 and reaches the 255 cap on the 13th
                    // frame.
                    p.alpha = Math.min(255, p.alpha + 20)
                    if (abs(p.x) > w || abs(p.y) > h) resetParticle(p, w, h, false)
                }
                EffectType.STARFIELD -> {
                    // A particle exactly at the center would never move under pure scaling, so a
                    // zero coordinate is nudged to 0.01 to start it drifting outward.
                    val dx = if (p.x == 0f) 0.01f else p.x
                    val dy = if (p.y == 0f) 0.01f else p.y
                    // Each frame adds 2 percent of the current offset, which speeds stars up as
                    // they move away from the center.
                    p.x += dx * 0.02f
                    p.y += dy * 0.02f
                    p.alpha = Math.min(255, p.alpha + 5)
                    // The bounds are half the size because x and y are relative to the center.
                    if (abs(p.x) > w / 2 || abs(p.y) > h / 2) resetParticle(p, w, h, false)
                }
                EffectType.FIREFLIES -> {
                    // The sine and cosine terms add a slow wobble of up to half a pixel per frame
                    // to the straight drift.
                    p.x += p.speedX + sin(p.y / 100f) * 0.5f
                    p.y += p.speedY + cos(p.x / 100f) * 0.5f
                    // About a 2 percent chance per frame to pick a new brightness, which gives the
                    // flicker.
                    if (random.nextFloat() > 0.98) p.alpha = random.nextInt(255)
                    // Fireflies wrap around the edges instead of respawning, so their count on
                    // screen stays constant.
                    if (p.x < 0) p.x = w
                    if (p.x > w) p.x = 0f
                    if (p.y < 0) p.y = h
                    if (p.y > h) p.y = 0f
                }
                EffectType.CONFETTI -> {
                    p.y += p.speedY
                    p.x += p.speedX + sin(p.y / 50f) * 1f
                    if (p.y > h) resetParticle(p, w, h, false)
                }
                EffectType.MUSIC -> {
                    p.y += p.speedY
                    p.x += sin(p.y / 100f) * 1f
                    // Rising notes are respawned only once they are 50 pixels above the top, so
                    // the glyph has left the screen.
                    if (p.y < -50f) resetParticle(p, w, h, false)
                }
                EffectType.CLOUDS -> {
                    p.x += p.speedX
                    // The three circles drawn for a cloud reach 1.3 radii left of x, so waiting
                    // until x is two radii past the left edge keeps a cloud from vanishing while
                    // still visible.
                    if (p.x < -p.radius * 2) resetParticle(p, w, h, false)
                }
                EffectType.LEAVES -> {
                    p.y += p.speedY
                    p.x += p.speedX + sin(p.y / 100f) * 3f
                    if (p.y > h) resetParticle(p, w, h, false)
                }
                EffectType.HEARTS -> {
                    p.y += p.speedY
                    p.x += sin(p.y / 80f) * 1.5f
                    if (p.y < -50f) resetParticle(p, w, h, false)
                }
                EffectType.FIREWORKS -> {
                    // An idle particle, on about 5 percent of frames, launches a burst at a random
                    // point in the upper 60 percent of the view. The burst revives every idle
                    // particle at once with its own direction, speed and fade rate, so several
                    // idle particles on one frame make a launch that much more likely.
                    if (p.life <= 0) {
                        if (random.nextFloat() > 0.95f) {
                            val rx = random.nextFloat() * w
                            val ry = random.nextFloat() * h * 0.6f
                            particles.forEach {
                                if (it.life <= 0) {
                                    it.x = rx
                                    it.y = ry
                                    val angle = random.nextFloat() * 2 * Math.PI
                                    val speed = random.nextFloat() * 6f + 2f
                                    it.speedX = (speed * cos(angle)).toFloat()
                                    it.speedY = (speed * sin(angle)).toFloat()
                                    it.life = 1.0f
                                    // A fade of 0.01 to 0.03 per frame gives each spark a life of
                                    // about 33 to 100 frames.
                                    it.lifeSpeed = (0.01f + random.nextFloat() * 0.02f)
                                    it.radius = random.nextFloat() * 3f + 2f
                                    val colors = intArrayOf(Color.YELLOW, Color.RED, Color.WHITE, Color.CYAN, Color.MAGENTA, Color.GREEN)
                                    it.color = colors[random.nextInt(colors.size)]
                                }
                            }
                        }
                    } else {
                        p.x += p.speedX
                        p.y += p.speedY
                        // Adds 0.1 pixels per frame of downward acceleration, so sparks arc and
                        // fall like gravity.
                        p.speedY += 0.1f
                        p.life -= p.lifeSpeed
                        // Alpha follows life, so a spark fades out linearly; once life reaches 0
                        // it becomes idle and onDraw skips it.
                        p.alpha = (p.life * 255).toInt()
                    }
                }
                EffectType.SAKURA -> {
                    p.y += p.speedY
                    p.x += sin(p.y / 150f) * 2f
                    p.rotation += p.rotationSpeed
                    if (p.y > h) resetParticle(p, w, h, false)
                }
                EffectType.MATRIX -> {
                    p.y += p.speedY
                    // A 10 percent chance per frame to change the character, which gives the
                    // flickering glyph.
                    if (random.nextFloat() > 0.9f) p.noteIndex = random.nextInt(16)
                    if (p.y > h) resetParticle(p, w, h, false)
                }
                EffectType.METEOR -> {
                    p.x += p.speedX
                    p.y += p.speedY
                    // Meteors move down and to the left, so they are respawned when they pass the
                    // bottom or lie 100 pixels past the left edge.
                    if (p.y > h || p.x < -100f) resetParticle(p, w, h, false)
                }
                EffectType.WAVE -> {
                    p.x += p.speedX
                    // The vertical offset follows the sine of x, so the dots trace a wave as they
                    // move right.
                    p.y += sin(p.x / 100f) * 2f
                    if (p.x > w) resetParticle(p, w, h, false)
                }
                EffectType.GLITCH -> {
                    // About a 20 percent chance per frame for each bar to jump to a new x with a
                    // new alpha of 0 to 149; otherwise it stays in place.
                    if (random.nextFloat() > 0.8f) {
                        p.x = random.nextFloat() * w
                        p.alpha = random.nextInt(150)
                    }
                }
                EffectType.FIRE -> {
                    p.y += p.speedY
                    p.x += (random.nextFloat() - 0.5f) * 4f
                    // Alpha decays by 4 percent per frame, and toInt truncation speeds that up
                    // slightly. A flame that starts at 100 drops below 10 in about 57 frames and
                    // is then respawned at the bottom.
                    p.alpha = (p.alpha * 0.96f).toInt()
                    if (p.alpha < 10 || p.y < -50f) resetParticle(p, w, h, false)
                }
                EffectType.PLASMA -> {
                    p.x += p.speedX
                    p.y += p.speedY
                    // Wrapping uses a margin of one radius, so a blob is fully off screen before
                    // it jumps to the opposite side.
                    if (p.x < -p.radius) p.x = w + p.radius
                    if (p.x > w + p.radius) p.x = -p.radius
                    if (p.y < -p.radius) p.y = h + p.radius
                    if (p.y > h + p.radius) p.y = -p.radius
                }
                EffectType.BUBBLES -> {
                    p.y += p.speedY
                    p.x += sin(p.y / 50f) * 2f
                    if (p.y < -50f) resetParticle(p, w, h, false)
                }
                else -> {
                    p.x += p.speedX
                    p.y += p.speedY
                    if (p.x < 0) p.x = w
                    if (p.x > w) p.x = 0f
                    if (p.y < 0) p.y = h
                    if (p.y > h) p.y = 0f
                }
            }
        }
    }

    /**
     * Steps the simulation before drawing, so each frame moves the particles exactly once. The
     * next frame is posted even when the effect is NONE, as long as the loop is running.
     */
    override fun onDraw(canvas: Canvas) {
        if (currentEffect != EffectType.NONE) {
            updateParticles()
            val centerX = width / 2f
            val centerY = height / 2f
            particles.forEach { p ->
                if (currentEffect == EffectType.FIREWORKS && p.life <= 0) return@forEach
                // Setting the color also replaces the paint's alpha, so the particle's alpha has
                // to be applied after it.
                paint.color = p.color
                paint.alpha = p.alpha
                when (currentEffect) {
                    // Each drop is a 15 pixel vertical line starting at its position.
                    EffectType.RAIN -> canvas.drawLine(p.x, p.y, p.x, p.y + 15f, paint)
                    // Star coordinates are relative to the center, so the center is added back
                    // here.
                    EffectType.STARFIELD -> canvas.drawCircle(p.x + centerX, p.y + centerY, p.radius, paint)
                    EffectType.CONFETTI -> {
                        canvas.save()
                        canvas.translate(p.x, p.y)
                        canvas.rotate(p.rotation)
                        // A rectangle twice as wide as it is tall, spun by the particle's rotation
                        // around its own center.
                        canvas.drawRect(-p.radius, -p.radius/2, p.radius, p.radius/2, paint)
                        canvas.restore()
                    }
                    EffectType.MUSIC -> {
                        // Text size comes from the particle's radius, so each note keeps its own
                        // size.
                        paint.textSize = p.radius
                        canvas.save()
                        canvas.rotate(p.rotation, p.x, p.y)
                        canvas.drawText(musicNotes[p.noteIndex], p.x, p.y, paint)
                        canvas.restore()
                    }
                    EffectType.CLOUDS -> {
                        canvas.drawCircle(p.x, p.y, p.radius, paint)
                        // Two smaller circles above and to either side of the main one make the
                        // cloud outline.
                        canvas.drawCircle(p.x + p.radius * 0.5f, p.y - p.radius * 0.2f, p.radius * 0.8f, paint)
                        canvas.drawCircle(p.x - p.radius * 0.5f, p.y - p.radius * 0.2f, p.radius * 0.8f, paint)
                    }
                    EffectType.LEAVES -> {
                        canvas.save()
                        canvas.translate(p.x, p.y)
                        canvas.rotate(p.rotation)
                        canvas.drawOval(-p.radius, -p.radius/2, p.radius, p.radius/2, paint)
                        canvas.restore()
                    }
                    EffectType.HEARTS -> {
                        canvas.save()
                        canvas.translate(p.x, p.y)
                        canvas.rotate(p.rotation)
                        // Two circles side by side make the lobes; the square rotated 45 degrees
                        // below them forms the point of the heart.
                        canvas.drawCircle(-p.radius/2, 0f, p.radius/2, paint)
                        canvas.drawCircle(p.radius/2, 0f, p.radius/2, paint)
                        canvas.rotate(45f)
                        canvas.drawRect(-p.radius, -p.radius, 0f, 0f, paint)
                        canvas.restore()
                    }
                    EffectType.SAKURA -> {
                        canvas.save()
                        canvas.translate(p.x, p.y)
                        canvas.rotate(p.rotation)
                        canvas.drawOval(-p.radius, -p.radius/2, p.radius, p.radius/2, paint)
                        canvas.restore()
                    }
                    EffectType.MATRIX -> {
                        paint.textSize = p.radius
                        // noteIndex modulo the length keeps the index in range whether it came
                        // from nextInt(10) or nextInt(16).
                        val chars = "0123456789ABCDEF"
                        val char = chars[p.noteIndex % chars.length].toString()
                        paint.alpha = p.alpha
                        canvas.drawText(char, p.x, p.y, paint)
                        // MATRIX particles keep alpha 255, so a fainter next character is drawn
                        // one and a fifth text heights above as a trailing glyph.
                        if (p.alpha > 100) {
                            paint.alpha = p.alpha / 3
                            val nextChar = chars[(p.noteIndex + 1) % chars.length].toString()
                            canvas.drawText(nextChar, p.x, p.y - p.radius * 1.2f, paint)
                        }
                    }
                    EffectType.FIRE -> {
                        canvas.drawCircle(p.x, p.y, p.radius, paint)
                    }
                    EffectType.HYPERSPACE -> {
                        // The streak runs from where the particle was one frame ago (its offset
                        // divided by the 1.15 growth factor) to where it is now, so it lengthens
                        // as it speeds up.
                        canvas.drawLine(p.x/1.15f + centerX, p.y/1.15f + centerY, p.x + centerX, p.y + centerY, paint)
                    }
                    EffectType.METEOR -> {
                        canvas.drawCircle(p.x, p.y, p.radius, paint)
                        val oldAlpha = paint.alpha
                        paint.alpha = oldAlpha / 2
                        // The tail points against the velocity and spans three frames of motion,
                        // drawn at half the head's alpha.
                        canvas.drawLine(p.x, p.y, p.x - p.speedX * 3f, p.y - p.speedY * 3f, paint)
                        paint.alpha = oldAlpha
                    }
                    EffectType.WAVE -> {
                        canvas.drawCircle(p.x, p.y, p.radius, paint)
                        paint.alpha = p.alpha / 4
                        // A fainter copy 20 pixels to the left, at a quarter of the alpha, trails
                        // behind the rightward-moving dot.
                        canvas.drawCircle(p.x - 20, p.y, p.radius * 0.8f, paint)
                    }
                    EffectType.GLITCH -> {
                        // Each glitch is a 2 pixel tall horizontal bar 20 to 70 pixels long.
                        canvas.drawRect(p.x, p.y, p.x + p.radius, p.y + 2f, paint)
                    }
                    EffectType.PLASMA -> {
                        canvas.drawCircle(p.x, p.y, p.radius, paint)
                    }
                    else -> canvas.drawCircle(p.x, p.y, p.radius, paint)
                }
            }
        }
        // Requesting the next frame at the end of every draw keeps the animation running until
        // stopAnimation clears the flag.
        if (isAnimating) postInvalidateOnAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starting the loop on attach means an effect set beforehand begins animating as soon as
        // the view is on screen.
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        // Clearing the flag before the superclass detaches lets any frame that is already posted
        // finish without scheduling another.
        stopAnimation()
        super.onDetachedFromWindow()
    }
}
